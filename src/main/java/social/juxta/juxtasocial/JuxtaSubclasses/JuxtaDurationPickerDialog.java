/*
 * A 24-hour time picker whose title comes only from the isOpenEnded flag: it reads Expiration when
 * the flag is true and Duration otherwise. Both constructors store the flag and then call
 * updateTitle, and every time change calls updateTitle again, so the title stays fixed for the
 * dialog's life.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class JuxtaDurationPickerDialog extends TimePickerDialog {

    private Boolean isOpenEnded;

    public JuxtaDurationPickerDialog(Context context, int theme, OnTimeSetListener callBack,
                              int hourOfDay, int minute, Boolean isOpenEnded) {

        super(context, theme, callBack, hourOfDay, minute, true);

        // This must be set before updateTitle runs, because that method reads it.
        this.isOpenEnded = isOpenEnded;

        updateTitle(hourOfDay, minute);
    }
    public JuxtaDurationPickerDialog(Context context, OnTimeSetListener callBack,
                                     int hourOfDay, int minute, Boolean isOpenEnded) {

        super(context, callBack, hourOfDay, minute, true);

        this.isOpenEnded = isOpenEnded;

        updateTitle(hourOfDay, minute);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        updateTitle(hourOfDay, minute);
    }

    /**
     * The hour and minute are accepted, but they have no effect on the title.
     */
    public void updateTitle(int hour, int min) {
        String textTitle;
        if (isOpenEnded) {
            textTitle = "Expiration";
        }
        else {
            textTitle = "Duration";
        }
        setTitle(textTitle);
    }
}
