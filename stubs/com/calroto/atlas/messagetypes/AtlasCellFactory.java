// Stand-in for the Atlas UI kit's message cell factory base (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes;

public abstract class AtlasCellFactory {
}
