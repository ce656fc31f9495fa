/*
 * Settings screen for the daily notification time: it shows the saved hour and minute as HH:mm and
 * lets the user pick a new time in a 24-hour TimePickerDialog. Picking a time writes "hour" and
 * "min" to SharedPref, updates the label and passes the same values to
 * Utility.scheduleNotificationForMidnight, so the stored time, the shown time and the schedule
 * change together.
 */
package com.norvitix.toplami.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.norvitix.toplami.R;
import com.norvitix.toplami.utils.SharedPref;
import com.norvitix.toplami.utils.Utility;

import java.util.Calendar;

public class SettingsActivity extends AppCompatActivity {

    private TextView tvNotificationTime;
    private LinearLayout llScheduleNotificationTime;
    private SharedPref sharedPrefrenceHelper;
    private AppCompatImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        sharedPrefrenceHelper = new SharedPref(this);
        llScheduleNotificationTime = findViewById(R.id.notification_time);
        tvNotificationTime = findViewById(R.id.word_of_day_time);
        ivBack = findViewById(R.id.btnBack);
        llScheduleNotificationTime.setOnClickListener(view -> showTimePickerDialog());
        ivBack.setOnClickListener(view -> onBackPressed());
        // Needs tvNotificationTime to be found first; it fills the label from the stored values
        // when the screen opens.
        showNotificationTime();
    }


    private void showTimePickerDialog() {
        // The picker opens at the current clock time, not at the saved notification time.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);  // Current hour (24-hour format)
        int minute = calendar.get(Calendar.MINUTE);     // Current minute

        // Create a TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                (view, hourOfDay, minuteOfHour) -> {
                    // Save selected hour and minute in SharedPreferences
                    sharedPrefrenceHelper.writeInt("hour", hourOfDay);
                    sharedPrefrenceHelper.writeInt("min", minuteOfHour);

                    // %02d pads single digits, so hour 7 and minute 5 show as "07:05", matching
                    // the format showNotificationTime uses.
                    String hourText = String.format("%02d", hourOfDay);
                    String minuteText = String.format("%02d", minuteOfHour);

                    tvNotificationTime.setText(hourText + ":" + minuteText);

                    // Schedule the notification for the chosen time
                    Utility.scheduleNotificationForMidnight(hourOfDay, minuteOfHour);
                },
                hour,   // Initial hour
                minute, // Initial minute
                true    // Use 24-hour format
        );

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }


    private void showNotificationTime() {
        // Formatted the same way as in the picker callback, so the label looks the same after a
        // restart as it did right after choosing.
        String hourText = String.format("%02d", sharedPrefrenceHelper.readHour());
        String minuteText = String.format("%02d", sharedPrefrenceHelper.readMin());

        tvNotificationTime.setText(hourText + ":" + minuteText);
    }

}
