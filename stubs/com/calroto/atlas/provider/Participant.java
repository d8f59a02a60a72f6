// Stand-in for the Atlas UI kit's participant (renamed com.calroto.atlas).
package com.calroto.atlas.provider;

import android.net.Uri;

public interface Participant extends Comparable<Participant> {

    String getId();

    String getName();

    Uri getAvatarUrl();
}
