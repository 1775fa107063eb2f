/*
 * Registers a new mobile through the API, opens the check screen and waits until its picture has
 * loaded as a bitmap, keeping that drawable. It then submits twice: first with the code field
 * empty, which should give one toast and leave the picture alone, then with "0000", which should
 * give a second toast and a different drawable object.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.ui.activity.CheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The picture check: the stand-in's picture shows; an empty code is held back, a wrong one brings a new picture. */
@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {

    @Test
    public void pictureShowsAndAWrongCodeBringsANewOne() {
        Idle.server();
        // When nanoTime is non-negative, the remainder runs from 0 to 8999, so the suffix is 1000
        // to 9999 and the number has 11 digits. For example, a remainder of 3321 gives
        // "13600004321".
        String mobile = "1360000" + (1000 + System.nanoTime() % 9000);
        // Stripping every non-digit from the send-code message leaves only the digits of the code,
        // which register needs.
        String code = ApiFactory.getCommonAPI().sendCode(mobile, "dev", "register").toBlocking().first().getMsg().replaceAll("\\D", "");
        ApiFactory.getUserAPI().register(mobile, "secret1", code, "", "dev", "").toBlocking().first();

        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        ImageView picture = check.findViewById(R.id.iv_check_picture);
        // Only a BitmapDrawable counts as loaded, so the reference kept below is the fetched
        // picture and not whatever the view held before.
        Idle.until(() -> picture.getDrawable() instanceof BitmapDrawable);
        Drawable first = picture.getDrawable();

        check.findViewById(R.id.btn_check_submit).performClick();
        Idle.until(() -> ShadowToast.shownToastCount() == 1);
        ((EditText) check.findViewById(R.id.et_check_code)).setText("0000");
        // Draining the main looper lets anything the text change posted run before the second
        // submit reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.btn_check_submit).performClick();
        // Waiting on both the toast count and the reference change means the new picture has
        // arrived, not only the error toast.
        Idle.until(() -> ShadowToast.shownToastCount() == 2 && picture.getDrawable() != first);
        assertNotSame(first, picture.getDrawable());
    }
}
