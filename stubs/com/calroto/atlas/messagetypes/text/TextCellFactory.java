// Stand-in for the Atlas UI kit's text message cell factory (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes.text;

import com.calroto.atlas.messagetypes.AtlasCellFactory;

public class TextCellFactory extends AtlasCellFactory {
}
