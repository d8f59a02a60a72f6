/*
 * A fixed Participant representing the app itself, with constant id "__JUXTA_SYSTEM__", name
 * "Juxta" and no avatar; the provider returns it for users without a metadata entry.
 */
package social.juxta.juxtasocial.Services;

import android.net.Uri;

import com.calroto.atlas.provider.Participant;

public class JuxtaSystemParticipant implements Participant {

    public JuxtaSystemParticipant(){}

    @Override
    public String getId() {
        return "__JUXTA_SYSTEM__";
    }

    @Override
    public String getName() {
        return "Juxta";
    }

    @Override
    public Uri getAvatarUrl() {
        return null;
    }

    @Override
    public int compareTo(Participant another) {
        return this.getName().compareTo(another.getName());
    }
}
