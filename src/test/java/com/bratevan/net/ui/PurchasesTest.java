package com.bratevan.net.ui;

import static com.bratevan.net.ui.UiTestSupport.calls;
import static com.bratevan.net.ui.UiTestSupport.member;
import static com.bratevan.net.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import arab.dating.app.ahlam.net.R;

import com.bratevan.net.BrateVanApplication;
import com.bratevan.net.SignedInApplication;
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment;
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment_;
import com.bratevan.net.ui.fragments.main.invisiblememberdialog.InvisibleMemberDialogFragment_;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInApplication.class)
public class PurchasesTest {

    @Before
    public void setUp() {
        UiTestSupport.setUpDevice();
    }

    @Test
    public void p2_invisibleModePurchaseStaysUnpaid() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InvisibleMemberDialogFragment_ dialog = new InvisibleMemberDialogFragment_();
        dialog.show(activity.getSupportFragmentManager(), "invisible");
        waitFor(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.service_prices_list_view) != null);
        ListView prices = dialog.getView().findViewById(R.id.service_prices_list_view);
        waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 2);

        prices.performItemClick(null, 0, prices.getAdapter().getItemId(0));
        waitFor(() -> dialog.getView().findViewById(R.id.action_button) != null);
        TextView price = dialog.getView().findViewById(R.id.value_price_text);
        assertEquals("20", price.getText().toString());
        dialog.getView().findViewById(R.id.action_button).performClick();
        waitFor(() -> calls("BuyInvisible") == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertFalse(BrateVanApplication.getUserCommand().isInvisible());
        assertEquals(40, member().user.get("balance").getAsInt());
    }

    @Test
    public void p7_sendGift() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SendGiftDialogFragment dialog = SendGiftDialogFragment_.builder()
                .data(new SendGiftDialogFragment.Data(1002, "Omar", true, new ArrayList<>())).build();
        dialog.show(activity.getSupportFragmentManager(), "gift");
        waitFor(() -> dialog.getView() != null);
        RecyclerView gifts = dialog.getView().findViewById(R.id.recycler_view);
        waitFor(() -> UiTestSupport.childCount(gifts) == 3);

        gifts.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.send_button).performClick();
        waitFor(() -> !dialog.isAdded());

        assertEquals(1, calls("SendGift"));
        assertEquals(15, member().user.get("balance").getAsInt());
    }
}
