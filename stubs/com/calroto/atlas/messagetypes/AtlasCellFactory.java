// Stand-in for the Atlas UI kit's message cell factory base (renamed com.calroto.atlas).
package com.calroto.atlas.messagetypes;

import android.content.Context;
import android.view.View;

import com.calroto.sdk.messaging.Message;

public abstract class AtlasCellFactory {

    public abstract boolean isBindable(Message message);

    public abstract View createCell(Context context, Message message);
}
