package com.norvitix.toplami;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.norvitix.toplami.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView r = a.findViewById(R.id.recyclerview_category);
        assertEquals(6, r.getAdapter().getItemCount());
        System.out.println("children " + r.getChildCount() + " right " + a.findViewById(R.id.searchView).getRight());
    }
}
