/*
 * A date picker that accepts only dates from now through seven days ahead and says so in its
 * title.
 */
package social.juxta.juxtasocial.JuxtaSubclasses;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class JuxtaDatePickerDialog extends DatePickerDialog {

    public JuxtaDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Callers pass a 1-based month, but the platform dialog counts from 0, so March arrives as
        // 3 and is passed on as 2.
        super(context, callBack, year, monthOfYear - 1, dayOfMonth);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 0);
        getDatePicker().setMinDate(cal.getTimeInMillis());

        cal.add(Calendar.DAY_OF_YEAR, 7);
        getDatePicker().setMaxDate(cal.getTimeInMillis());

        setTitle("Within the next 7 Days");
    }
}
