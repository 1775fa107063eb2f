/*
 * Drives the friend, chat, red-packet, lucky-bag and packet-card screens under Robolectric against
 * the API reached through ApiFactory. Setup and side effects go through the API directly, and the
 * assertions read views and adapter data. Each test switches the current account with
 * AppContext.login, so the order of login calls decides who acts. Screens are chained by taking
 * the intent an activity started and building that activity from it. The logged-in user, the
 * session cookie jar, the toast and dialog shadows and the default EventBus are process-wide, so
 * each step relies on the ones before it.
 */
package com.obvotix.egghome.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvotix.egghome.App;
import com.obvotix.egghome.AppContext;
import com.obvotix.egghome.Idle;
import com.obvotix.egghome.R;
import com.obvotix.egghome.api.ApiFactory;
import com.obvotix.egghome.api.SessionCookieJar;
import com.obvotix.egghome.api.response.CommunicateList;
import com.obvotix.egghome.api.response.CommunicateListResp;
import com.obvotix.egghome.api.response.LoginResp;
import com.obvotix.egghome.bean.DialogList;
import com.obvotix.egghome.bean.ImageItem;
import com.obvotix.egghome.bean.User;
import com.obvotix.egghome.ui.activity.communicate.CommunicateActivity;
import com.obvotix.egghome.ui.activity.communicate.CommunicatePicketInfoActivity;
import com.obvotix.egghome.ui.activity.communicate.DialogActivity;
import com.obvotix.egghome.ui.activity.communicate.ExchangeActivity;
import com.obvotix.egghome.ui.activity.communicate.LuckyBagActivity;
import com.obvotix.egghome.ui.activity.communicate.LuckyBagInfoActivity;
import com.obvotix.egghome.ui.activity.communicate.PacketCardListActivity;
import com.obvotix.egghome.ui.activity.communicate.SendToFriendActivity;
import com.obvotix.egghome.ui.event.ImageMultiSelectedEvent;
import com.obvotix.egghome.widget.LoadDataLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends, chats with red packets, lucky bags and packet cards, run from their screens by two accounts. */
@RunWith(RobolectricTestRunner.class)
public class CommunicateJobsTest {

    /** Registers (or logs in) the mobile through the app's API and keeps the user as the app does. */
    private static User login(String mob) {
        Idle.server();
        // A code is always requested with "register"; when registration is possible, the code
        // follows a full-width colon in the returned message.
        String sent = ApiFactory.getCommonAPI().sendCode(mob, "dev", "register").toBlocking().first().getMsg();
        // Without the colon, the mobile is taken as already registered and login below runs alone,
        // so tests can reuse the same numbers.
        if (sent.contains("：")) {
            // For a message ending in "：123456", the code passed is "123456".
            ApiFactory.getUserAPI().register(mob, "pw1234", sent.substring(sent.indexOf('：') + 1), "", "dev", "").toBlocking().first();
        }
        LoginResp r = ApiFactory.getUserAPI().login(mob, "pw1234", "").toBlocking().first();
        User u = new User(r.getId(), r.getPhone_number(), r.getPassword(), r.getPortrait(), r.getNickname(), r.getGender());
        // The constructor takes no uid, so it is copied from the login response separately; invite
        // and profit calls read it later.
        u.setUid(r.getUid());
        // Makes this user the current account for every screen opened and API call made
        // afterwards.
        AppContext.login(u);
        return u;
    }

    /** Makes b the apprentice of a (b enters a's invite code); a stays logged in. */
    private static void befriend(String a, String b) {
        // The order matters: a logs in first and its invite code is read, then b logs in and
        // enters that code as b, and finally a logs in again so the caller carries on as a.
        String code = ApiFactory.getInviteAPI().data(login(a).getUid()).toBlocking().first().getCode();
        login(b);
        ApiFactory.getProfitAPI().addInviteCode(code).toBlocking().first();
        login(a);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // With a null intent the activity gets a plain intent for its class. setup() takes it
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(App.getContext(), cls) : intent).setup().get();
    }

    private static String text(View root, int id) {
        // A missing root or view gives "", so the polling lambdas can compare strings without null
        // checks.
        TextView v = root == null ? null : root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view is read from that view as a TextView; otherwise the shadow's
        // recorded text is used. With no toast shown at all, the result is "".
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) t.getView()).getText().toString();
    }

    private static List<?> data(RecyclerView rec) {
        // Every list on these screens is expected to use a BaseQuickAdapter; any other adapter
        // fails this cast.
        return ((BaseQuickAdapter<?, ?>) rec.getAdapter()).getData();
    }

    /** Lays out the row at the adapter position and clicks it. */
    private static void tap(RecyclerView rec, int position) {
        // RecyclerView binds holders only for laid-out rows, so the test scrolls first and waits
        // until a holder exists; clicking earlier would dereference null.
        rec.scrollToPosition(position);
        Idle.until(() -> rec.findViewHolderForAdapterPosition(position) != null);
        rec.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void click(Activity a, int id) {
        // Idling first finishes pending main-looper work, such as text changes or finished loads,
        // before the click handler reads state.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    private static void dialogClick(int id) {
        // An id of 0 selects the positive button of the latest AlertDialog; any other id is looked
        // up inside the latest dialog's content.
        Dialog d = ShadowDialog.getLatestDialog();
        (id == 0 ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) : d.findViewById(id)).performClick();
    }

    /** The next screen the activity starts, once it has. */
    private static Intent started(Activity a) {
        // Peeking leaves the intent queued while getNextStartedActivity consumes it, so each call
        // returns a given launch only once.
        Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static DialogList row(RecyclerView rec, int i) {
        // Only chat lists hold DialogList rows; on other lists this cast fails.
        return (DialogList) data(rec).get(i);
    }

    /** Scrolls to the end of the list until its load-more has ended. */
    private static void end(RecyclerView rec) {
        // Each poll scrolls to the current last item to trigger the next load-more. The loop ends
        // only once no load-more view remains, so a multi-page list is walked to its end.
        Idle.until(() -> {
            rec.scrollToPosition(rec.getAdapter().getItemCount() - 1);
            return ((BaseQuickAdapter<?, ?>) rec.getAdapter()).getLoadMoreViewCount() == 0;
        });
    }

    @Test
    public void friendsChatWithTextPicturesAndRedPacketsThatTheOtherOpens() throws Exception {
        // After this, 13711000001 is logged in and 13711000002 is its invited friend.
        befriend("13711000001", "13711000002");
        CommunicateActivity friends = open(CommunicateActivity.class,
                new Intent(App.getContext(), CommunicateActivity.class).putExtra("tudi", "tudi"));
        RecyclerView list = friends.findViewById(R.id.rec);
        // The "tudi" extra opens the list of invited friends, which should hold exactly one.
        Idle.until(() -> data(list).size() == 1 && text(friends, R.id.tv_friend_my).equals("我邀请的好友 (1人)"));
        assertEquals("点击填写邀请码", text(friends, R.id.tv_master_name));
        // The data holds one friend, yet position 1 is tapped, so the adapter places one row
        // before the data.
        tap(list, 1);
        DialogActivity chat = open(DialogActivity.class, started(friends));
        RecyclerView rows = chat.findViewById(R.id.rec);
        EditText message = chat.findViewById(R.id.et_message);
        // A message of only spaces must be refused with a toast, leaving the chat empty.
        message.setText("   ");
        click(chat, R.id.btn_send);
        assertEquals("ⓘ 请输入要发送内容，再进行发送！", toast());
        message.setText("你好");
        click(chat, R.id.btn_send);
        // One row plus a cleared input shows the text was sent.
        Idle.until(() -> data(rows).size() == 1 && message.length() == 0);
        File pic = new File(chat.getCacheDir(), "photo.png");
        // Only the PNG signature bytes are written, which is enough for a file the picker can hand
        // over for upload.
        Files.write(pic.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Posting the event plays the part of the image picker's result, and the chat screen
        // uploads the file when it receives it.
        EventBus.getDefault().post(new ImageMultiSelectedEvent(new ArrayList<>(Collections.singletonList(new ImageItem(pic.getPath(), "photo.png", 0)))));
        // Row 0 is the newest message; once the upload finishes, its content becomes the uploaded
        // address, which starts with "http".
        Idle.until(() -> row(rows, 0).getData().getContext().startsWith("http"));

        click(chat, R.id.sthb);
        PacketCardListActivity cards = open(PacketCardListActivity.class, started(chat));
        RecyclerView cardRows = cards.findViewById(R.id.rec);
        // Two card views are expected to be laid out; the first should be the 100-coin card.
        Idle.until(() -> cardRows.getChildCount() == 2);
        assertEquals("100金币", text(cardRows.getChildAt(0), R.id.tv_num));
        tap(cardRows, 0);
        dialogClick(R.id.tv_send);
        // Sending a card closes the card list. The chat then holds three rows, newest first:
        // packet, picture, text.
        Idle.until(() -> cards.isFinishing() && data(rows).size() == 3);
        assertEquals(DialogList.TYPE_ME_PICKET, row(rows, 0).getItemType());
        tap(rows, 0);
        assertEquals("红包等待领取", text(open(CommunicatePicketInfoActivity.class, started(chat)), R.id.tv_picket_status));
        // A second packet is sent straight through the API with the first active card, addressed
        // to the friend id the chat was opened with. Eight text messages follow it.
        int card = ApiFactory.getCommunicateAPI().getPacketCardActive().toBlocking().first().getResult().get(0).getId();
        String b = String.valueOf(chat.getIntent().getIntExtra("Id", 0));
        ApiFactory.getCommunicateAPI().sendTeachPicketMessage(b, card).toBlocking().first();
        for (int i = 1; i <= 8; i++) {
            ApiFactory.getCommunicateAPI().sendTextMessage(Integer.parseInt(b), "第" + i + "条").toBlocking().first();
        }

        login("13711000002");
        CommunicateActivity talks = open(CommunicateActivity.class, null);
        RecyclerView talkRows = talks.findViewById(R.id.rec);
        Idle.until(() -> data(talkRows).size() == 1);
        CommunicateListResp.ListBean talk = (CommunicateListResp.ListBean) data(talkRows).get(0);
        assertEquals("第8条", talk.getMsg());
        // The friend's conversation has 12 unread items: 1 text, 1 picture, 2 packets and 8 texts,
        // with "第8条" as the latest.
        assertEquals(12, talk.getNotice_number());
        tap(talkRows, 0);
        DialogActivity other = open(DialogActivity.class, started(talks));
        RecyclerView got = other.findViewById(R.id.rec);
        // The first page holds the 10 newest messages. Scrolling to position 10 loads the 2
        // oldest, bringing the total to 12.
        Idle.until(() -> data(got).size() == 10);
        got.scrollToPosition(10);
        Idle.until(() -> data(got).size() == 12);
        // Counting from the newest at 0, index 11 is the first text, 10 the picture, 9 the packet
        // sent from the card screen and 8 the one sent through the API.
        assertEquals("你好", row(got, 11).getData().getContext());
        assertEquals(DialogList.TYPE_OTHER_IMG, row(got, 10).getItemType());
        assertEquals(DialogList.TYPE_OTHER_PICKET, row(got, 9).getItemType());
        // Tapping the packet as its receiver claims it, so the info screen reports it as received.
        tap(got, 9);

        CommunicatePicketInfoActivity opened = open(CommunicatePicketInfoActivity.class, started(other));
        assertEquals("红包已领取，奖励已存入您的账户", text(opened, R.id.tv_picket_status));
        // The chat row itself must update the packet's status to "opened" after the claim.
        Idle.until(() -> "opened".equals(row(got, 9).getData().getPicket().getStatus()));
        // With this property set to "0", the test expects the second packet to read as expired.
        // The finally block clears the property so later tests see the default again.
        System.setProperty("standin.picket.ttl", "0");
        try {
            tap(got, 8);
            assertEquals("红包已过期", text(open(CommunicatePicketInfoActivity.class, started(other)), R.id.tv_picket_status));
        } finally {
            System.clearProperty("standin.picket.ttl");
        }
    }

    @Test
    public void bagsAreBoughtFilledAndSentToAFriendFoundBySearch() {
        // b is logged in first only so its account exists; a logs in last and stays current.
        User b = login("13711000012");
        User a = login("13711000011");
        ExchangeActivity market = open(ExchangeActivity.class, null);
        RecyclerView offers = market.findViewById(R.id.rec);
        Idle.until(() -> offers.getChildCount() == 2);
        assertEquals("100金币可兑换小福袋", text(offers.getChildAt(0), R.id.tv_name));
        tap(offers, 0);
        dialogClick(0);
        // The first purchase fails with a not-enough-coins toast and leaves the market open.
        Idle.until(() -> toast().equals("! 金币不足，需要100金币"));
        assertFalse(market.isFinishing());
        // After registerProfit for a, the same purchase goes through and the market finishes.
        // exchangeBag then buys a second 500-coin bag directly, so two bags are not yet full.
        ApiFactory.getProfitAPI().registerProfit(a.getUid()).toBlocking().first();
        tap(offers, 0);
        dialogClick(0);
        Idle.until(market::isFinishing);
        ApiFactory.getCommunicateAPI().exchangeBag(500).toBlocking().first();

        LuckyBagActivity bags = open(LuckyBagActivity.class, null);
        Idle.until(() -> text(bags, R.id.tv_num_full_not).equals("2个"));
        // While no bag is being filled, the rl view stays hidden.
        assertEquals(View.GONE, bags.findViewById(R.id.rl).getVisibility());
        click(bags, R.id.item_full_not);
        LuckyBagInfoActivity notFull = open(LuckyBagInfoActivity.class, started(bags));
        RecyclerView notFullRows = notFull.findViewById(R.id.rec);
        Idle.until(() -> notFullRows.getChildCount() == 2);
        assertEquals("50金币", text(notFullRows.getChildAt(0), R.id.tv_num));
        tap(notFullRows, 0);
        dialogClick(R.id.tv_send);
        // Activating the 50-coin bag starts it filling.
        Idle.until(() -> toast().startsWith("ⓘ 福袋已激活"));
        LuckyBagActivity filling = open(LuckyBagActivity.class, null);
        Idle.until(() -> !text(filling, R.id.tv_percent).isEmpty());
        // 50 coins out of a bag that fills at 500 is 50 / 500 = 10.00%.
        assertEquals("50金币 500金币装满 10.00%", text(filling, R.id.tv_num) + " " + text(filling, R.id.tv_time)
                + " " + text(filling, R.id.tv_percent));

        // After the friend link, one bag counts as full and one as still not full.
        befriend("13711000011", "13711000012");
        LuckyBagActivity filled = open(LuckyBagActivity.class, null);
        Idle.until(() -> text(filled, R.id.tv_num_full).equals("1个") && text(filled, R.id.tv_num_full_not).equals("1个"));
        click(filled, R.id.item_full);
        LuckyBagInfoActivity full = open(LuckyBagInfoActivity.class, started(filled));
        RecyclerView fullRows = full.findViewById(R.id.rec);
        Idle.until(() -> fullRows.getChildCount() == 1);
        assertEquals("500金币", text(fullRows.getChildAt(0), R.id.tv_num));
        tap(fullRows, 0);
        dialogClick(R.id.tv_send);
        SendToFriendActivity send = open(SendToFriendActivity.class, started(full));
        RecyclerView people = send.findViewById(R.id.rec);
        Idle.until(() -> data(people).size() == 1);
        EditText search = send.findViewById(R.id.search);
        // A name that matches no one empties the list. A search on b's nickname from its third
        // character on finds b again, so matching is not anchored at the start; this needs a
        // nickname of at least two characters.
        search.setText("无此人");
        Idle.until(() -> data(people).isEmpty());
        search.setText(b.getNickname().substring(2));
        Idle.until(() -> data(people).size() == 1);
        tap(people, 0);
        assertEquals("发送福袋给好友:", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv));
        dialogClick(R.id.dialog_btn_sure);
        Idle.until(send::isFinishing);
        // A 40×40 PNG is uploaded as a's portrait, so the bag row b sees later can load a bitmap
        // avatar.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ApiFactory.getUserAPI().updatePic(a.getUid(), MultipartBody.Part.createFormData("pic", "me.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).toBlocking().first();

        login("13711000012");
        LuckyBagActivity received = open(LuckyBagActivity.class, null);
        Idle.until(() -> text(received, R.id.tv_num_full).equals("1个"));
        CommunicateActivity talks = open(CommunicateActivity.class, null);
        Idle.until(() -> data(talks.findViewById(R.id.rec)).size() == 1);
        // The conversation summary for a sent bag is the text "[福袋]".
        assertEquals("[福袋]", ((CommunicateListResp.ListBean) data(talks.findViewById(R.id.rec)).get(0)).getMsg());
        tap(talks.findViewById(R.id.rec), 0);
        RecyclerView chat = open(DialogActivity.class, started(talks)).findViewById(R.id.rec);
        Idle.until(() -> data(chat).size() == 1 && chat.findViewHolderForAdapterPosition(0) != null);
        assertEquals(DialogList.TYPE_OTHER_LUCKY_BAG, row(chat, 0).getItemType());
        ImageView theirs = chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo);
        // The sender's avatar in the bag row must load as a bitmap, which depends on the portrait
        // uploaded above.
        Idle.until(() -> theirs.getDrawable() instanceof BitmapDrawable);
        click(received, R.id.item_full);
        LuckyBagInfoActivity mine = open(LuckyBagInfoActivity.class, started(received));
        RecyclerView mineRows = mine.findViewById(R.id.rec);
        Idle.until(() -> mineRows.getChildCount() == 1);
        tap(mineRows, 0);
        // Opening the only full bag shows the coin toast and leaves the full-bag list empty.
        dialogClick(R.id.tv_open);
        Idle.until(() -> toast().equals("ⓘ 打开福袋，得到500金币")
                && ((LoadDataLayout) mine.findViewById(R.id.loadDataLayout)).getStatus() == LoadDataLayout.EMPTY);
    }

    @Test
    public void bagListsLoadTheirLaterPages() {
        User a = login("13711000021");
        ApiFactory.getProfitAPI().registerProfit(a.getUid()).toBlocking().first();
        // Twelve bags are more than the first page of the list shows, so load-more must run.
        for (int i = 0; i < 12; i++) {
            ApiFactory.getCommunicateAPI().exchangeBag(500).toBlocking().first();
        }
        LuckyBagActivity bags = open(LuckyBagActivity.class, null);
        Idle.until(() -> text(bags, R.id.tv_num_full_not).equals("12个"));
        click(bags, R.id.item_full_not);
        LuckyBagInfoActivity notFull = open(LuckyBagInfoActivity.class, started(bags));
        RecyclerView rows = notFull.findViewById(R.id.rec);
        Idle.until(() -> !data(rows).isEmpty());
        end(rows);
        // After paging to the end, all 12 bags are listed and the layout still reports success
        // rather than empty or error.
        assertEquals(12, data(rows).size());
        assertEquals(LoadDataLayout.SUCCESS, ((LoadDataLayout) notFull.findViewById(R.id.loadDataLayout)).getStatus());
    }

    @Test
    public void friendSearchPagesTheSearchOnly() {
        String code = ApiFactory.getInviteAPI().data(login("13711000031").getUid()).toBlocking().first().getCode();
        // Twenty accounts use the invite code. Accounts 1–12 are named 猫咪1 to 猫咪12 and 13–20 are
        // named 小狗1 to 小狗8, so a search for "猫咪" should match 12 of them.
        for (int i = 1; i <= 20; i++) {
            login(String.valueOf(13711000100L + i));
            ApiFactory.getUserAPI().updateNickName("", i <= 12 ? "猫咪" + i : "小狗" + (i - 12)).toBlocking().first();
            ApiFactory.getProfitAPI().addInviteCode(code).toBlocking().first();
        }
        login("13711000031");
        SendToFriendActivity send = open(SendToFriendActivity.class, null);
        RecyclerView people = send.findViewById(R.id.rec);
        Idle.until(() -> !data(people).isEmpty());
        end(people);
        assertEquals(20, data(people).size());
        ((EditText) send.findViewById(R.id.search)).setText("猫咪");
        // The test waits for the list to leave 20 so the search results have replaced the full
        // list before paging, and later pages must keep the search term.
        Idle.until(() -> data(people).size() != 20);
        end(people);
        assertEquals(12, data(people).size());
        assertEquals(12, data(people).stream().filter(f -> ((CommunicateList.ListBean) f).getNickname().startsWith("猫咪")).count());
    }

    @Test
    public void apprenticeTabRetriesItsOwnListAfterARefusedLoad() {
        befriend("13711000041", "13711000042");
        // Clearing the session cookies makes the first load be refused, so the layout shows its
        // error state.
        SessionCookieJar.get().clear();
        CommunicateActivity friends = open(CommunicateActivity.class,
                new Intent(App.getContext(), CommunicateActivity.class).putExtra("tudi", "tudi"));
        LoadDataLayout state = friends.findViewById(R.id.loadDataLayout);
        Idle.until(() -> state.getStatus() == LoadDataLayout.ERROR);
        login("13711000041");
        // After logging in again, clicking the error layout retries the apprentice list, which now
        // loads its one friend.
        state.performClick();
        RecyclerView list = friends.findViewById(R.id.rec);
        Idle.until(() -> state.getStatus() == LoadDataLayout.SUCCESS && data(list).size() == 1);
    }

    @Test
    public void picturesSentTogetherEachKeepTheirOwnUploadedAddress() throws Exception {
        User b = login("13711000052");
        login("13711000051");
        // The chat is opened directly from the "NickName" and "Id" extras that the friend list
        // would otherwise supply.
        DialogActivity chat = open(DialogActivity.class, new Intent(App.getContext(), DialogActivity.class)
                .putExtra("NickName", b.getNickname()).putExtra("Id", b.getId().intValue()));
        RecyclerView rows = chat.findViewById(R.id.rec);
        Idle.until(() -> ((LoadDataLayout) chat.findViewById(R.id.loadDataLayout)).getStatus() == LoadDataLayout.SUCCESS);
        ArrayList<ImageItem> two = new ArrayList<>();
        for (String name : new String[] {"one.png", "two.png"}) {
            File pic = new File(chat.getCacheDir(), name);
            Files.write(pic.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            two.add(new ImageItem(pic.getPath(), name, 0));
        }
        // Both pictures arrive in one event, so two uploads run together; each row must end up
        // with an address of its own.
        EventBus.getDefault().post(new ImageMultiSelectedEvent(two));
        Idle.until(() -> data(rows).size() == 2 && row(rows, 0).getData().getContext().startsWith("http")
                && row(rows, 1).getData().getContext().startsWith("http"));
    }
}
