/*
 * Exercises the onboarding activity: a three-page ViewPager moved on by a continue button, whose
 * third press shows the purchase offer dialog. SubscribeTest reuses the static helpers open,
 * continueButton and openOffer, so they must keep working on a freshly built activity. openOffer
 * relies on open having already idled the main looper. Further tests check that two back presses
 * exit and that the deep link resolves to this activity.
 */
package com.raldavo.cameratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.raldavo.cameratix.dialogs.DialogBuy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Idling the main looper after setup runs any posted main-thread work, so the pager and its
     * pages exist before callers touch them.
     */
    static InapActivity open() {
        InapActivity activity = Robolectric.buildActivity(InapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View continueButton(InapActivity activity) {
        // The continue button is found by position, as the second child of the pager's parent, so
        // reordering that layout breaks every caller.
        return ((ViewGroup) activity.findViewById(R.id.pager).getParent()).getChildAt(1);
    }

    /** Pages through the onboarding to the offer and returns it. */
    static DialogBuy openOffer(InapActivity activity) {
        // Three presses: the first two move to pages 1 and 2, and the third shows the offer, as
        // the test below checks step by step.
        for (int i = 0; i < 3; i++) {
            continueButton(activity).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns whatever dialog was shown last; the cast fails if anything other than the offer
        // appeared.
        return (DialogBuy) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pagesLeadToTheOfferWithTheConfiguredPrice() {
        InapActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        assertTrue(((ImageView) page.findViewById(R.id.imageView)).getDrawable() instanceof APNGDrawable);
        assertEquals(activity.getString(R.string.intro_title_1), ((TextView) page.findViewById(R.id.tvText)).getText().toString());

        continueButton(activity).performClick();
        assertEquals(1, pager.getCurrentItem());
        continueButton(activity).performClick();
        assertEquals(2, pager.getCurrentItem());
        // There is no dialog yet on the last page, because the offer appears only on the press
        // after it.
        assertEquals(null, ShadowDialog.getLatestDialog());

        continueButton(activity).performClick();
        DialogBuy offer = (DialogBuy) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // This is an exact string check, so any change to the price format or to the price itself
        // fails here.
        assertEquals("Then $4.99 / week", ((TextView) offer.findViewById(R.id.tvPrice)).getText().toString());
        // inReview is true by default, so the plain subscription is offered
        assertEquals(activity.getString(R.string.buy_subscribe), ((TextView) offer.findViewById(R.id.btnTrial)).getText().toString());
    }

    @Test
    public void backTwiceExits() {
        InapActivity activity = open();
        // The first back press must leave the activity running; only the second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkReachesOnboarding() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cameratix://open/collage"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        InapActivity activity = Robolectric.buildActivity(InapActivity.class, link).setup().get();
        // Resolving the link through the package manager checks the manifest's intent filter for
        // the cameratix scheme, not what the activity does with the data.
        assertEquals(InapActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
