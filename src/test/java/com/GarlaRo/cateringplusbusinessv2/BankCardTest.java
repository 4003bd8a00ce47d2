/*
 * Follows the bank-card binding flow against the backend server, from the guarantee screen to a
 * stored card. Screens are started one by one and linked by checking the intent each click fires.
 * The bank choice comes back by handing the chooser's result intent to the binding screen. The SMS
 * code is read from the server's record.
 */
package com.GarlaRo.cateringplusbusinessv2;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.GarlaRo.cateringplusbusinessv2.activity.BandingBankCardActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.ChooseBankActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.GuaranteeKingActivity;
import com.GarlaRo.cateringplusbusinessv2.activity.UsersAgreementActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Bank card: choose a bank and bind a card, from the guarantee screen. */
public class BankCardTest extends AppTest {
    @Test
    public void aCardIsBoundWithTheChosenBankAndTheSmsCode() {
        approvedMerchant();
        GuaranteeKingActivity guarantee = start(GuaranteeKingActivity.class);
        click(guarantee, R.id.buuton);
        assertEquals(BandingBankCardActivity.class.getName(), nextStarted(guarantee).getComponent().getClassName());
        BandingBankCardActivity screen = start(BandingBankCardActivity.class);
        click(screen, R.id.ll_xieyi);
        assertEquals(UsersAgreementActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        click(screen, R.id.choose_bank);
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(ChooseBankActivity.class.getName(), request.getComponent().getClassName());
        // The chooser starts with the very intent the binding screen requested, so it sees the
        // same extras.
        ChooseBankActivity banks = start(ChooseBankActivity.class, request);
        ExpandableListView groups = (ExpandableListView) banks.findViewById(R.id.lv_list_bank);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        // Flat position 4 counts group headers and expanded child rows alike, and lands on the
        // bank whose name is checked next.
        groups.performItemClick(null, 4, 0);
        answer(screen, shadowOf(banks).getResultIntent());
        assertEquals("重庆银行", ((TextView) screen.findViewById(R.id.choose_bank)).getText().toString());

        type(screen, R.id.et_card_number, "6222020200112233445");
        type(screen, R.id.et_card_name, "张三");
        type(screen, R.id.et_id_number, "500101199001011234");
        type(screen, R.id.et_phone_number, "13800000002");
        click(screen, R.id.bt_next);
        // With every other field filled, a missing SMS code is the check that stops the form.
        assertEquals("请输入验证码", toast());
        click(screen, R.id.send_code);
        waitFor(() -> server.smsCodes.containsKey("13800000002"));
        type(screen, R.id.et_phone_code, server.smsCodes.get("13800000002"));
        click(screen, R.id.bt_next);
        // The bind completes asynchronously, so the test polls the bankCards table. The stored
        // card must carry the chosen bank's type and line number.
        waitFor(() -> server.find("bankCards", "busUserId", "1001") != null);
        Map<String, Object> card = server.find("bankCards", "busUserId", "1001");
        assertEquals("6222020200112233445", card.get("bankICardID"));
        assertEquals("CQCB", card.get("bankType"));
        assertEquals("313653000013", card.get("lineNumber"));
        // The used code is expected to be gone from the server afterwards.
        assertNull(server.smsCodes.get("13800000002"));
        assertOverTls("/api/publics/public/validateBankCard");
    }
}
