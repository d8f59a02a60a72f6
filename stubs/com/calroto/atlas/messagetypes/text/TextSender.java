// Stand-in for the Atlas UI kit's text message sender (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.text;

public class TextSender {
}
