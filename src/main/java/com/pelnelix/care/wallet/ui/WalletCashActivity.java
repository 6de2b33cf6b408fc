/*
 * Withdraws part of a wallet's balance to one of the user's payout accounts. onCreate reads the
 * wallet from the intent, closing if it is missing, shows the formatted balance and requests the
 * account list. loadingData then preselects the first account, and a tap on the account field
 * opens a choice dialog to change it. Submit checks the amount against the balance and the chosen
 * account before it POSTs. The button stays disabled from that POST until success, which finishes
 * with RESULT_OK, or until onError enables it again.
 */
package com.pelnelix.care.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.dialog.MyChoiceDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.user.model.Wallet;
import com.pelnelix.care.wallet.api.AccountListApi;
import com.pelnelix.care.wallet.api.WalletCashApi;
import com.pelnelix.care.wallet.model.Account;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Withdraws an amount, no larger than the balance of the wallet in EXTRA_OBJECT_WALLET, to one of
 * the user's payout accounts (POST wallet/cash.json).
 */
public class WalletCashActivity extends BackActivity {

    private TextView mBalanceTv;
    private EditText mAmountEd;
    private TextView mAccountTv;
    private Button mSubmit;

    /**
     * Read only for its balance, both for display and for the limit in doCash.
     */
    private Wallet mWallet;
    /**
     * Null until the account list answers; doAccount refuses to open the dialog before then.
     */
    private ArrayList<Account> mAccounts;
    /**
     * The account the withdrawal goes to, set by the first answer or by the dialog.
     */
    private Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash);
        setTitle(R.string.wallet_cash_title);

        mWallet = (Wallet) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_WALLET);
        if (mWallet == null) {
            finish();
            return;
        }

        mBalanceTv = (TextView) findViewById(R.id.wallet_cash_balance);
        mAmountEd = (EditText) findViewById(R.id.wallet_cash_amount);
        mAccountTv = (TextView) findViewById(R.id.wallet_cash_account);
        mSubmit = (Button) findViewById(R.id.wallet_cash_submit);

        // The number pattern comes from resources, so the balance format can change without code.
        DecimalFormat df = new DecimalFormat(getString(R.string.wallet_price_format));
        mBalanceTv.setText(String.format(getString(R.string.wallet_cash_balance_format), df.format(mWallet.getBalance())));

        mAccountTv.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        doAccountList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_cash_account:
                doAccount();
                break;
            case R.id.wallet_cash_submit:
                doCash();
                break;
        }
        // The base class still gets every click after this switch has handled its two ids.
        super.onClick(v);
    }

    private void doAccountList() {
        executeRequest(new GsonRequest<Account.ResponseData>(AccountListApi.URL,
                AccountListApi.getParams(), Account.ResponseData.class,
                responseListener(), errorListener()));
    }

    private String getAccountLabel(Account account) {
        // Used for both the dialog rows and the field text, so the chosen row and the shown label
        // match.
        return account.getVendorName() + " " + account.getAccountName();
    }

    private void setAccount(Account account) {
        mAccount = account;
        mAccountTv.setText(getAccountLabel(account));
    }

    private void doAccount() {
        // Before the list answers, or when the user has no accounts, a toast is shown instead of
        // an empty dialog.
        if (mAccounts == null || mAccounts.isEmpty()) {
            ToastUtils.showShort(R.string.wallet_cash_error_no_account);
            return;
        }
        CharSequence[] labels = new CharSequence[mAccounts.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getAccountLabel(mAccounts.get(i));
        }
        new MyChoiceDialog(this).setItems(labels, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels were built in mAccounts order, so the dialog position picks the same
                // account.
                setAccount(mAccounts.get(position));
            }
        }).show();
    }

    private void doCash() {
        String text = mAmountEd.getText().toString().trim();
        double amount;
        try {
            // Empty or unparsable input becomes 0 and fails the next check; e.g. "abc" gives 0 and
            // the amount error, while "12.5" against a balance of 10 gives the balance error.
            amount = StringUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.showShort(R.string.wallet_cash_error_amount);
            return;
        }
        // An amount equal to the balance passes; only a larger one is refused.
        if (amount > mWallet.getBalance()) {
            ToastUtils.showShort(R.string.wallet_cash_error_balance);
            return;
        }
        if (mAccount == null) {
            ToastUtils.showShort(R.string.wallet_cash_error_no_account);
            return;
        }

        // Disabled before sending, so a second tap can't start a second withdrawal while the first
        // is in flight.
        mSubmit.setEnabled(false);
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, WalletCashApi.URL,
                WalletCashApi.getParams(amount, mAccount.getId()), VoidModel.class,
                responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Account.ResponseData) {
            mAccounts = ((Account.ResponseData) object).accounts;
            // The first account is taken until another is chosen.
            if (mAccount == null && mAccounts != null && !mAccounts.isEmpty()) {
                setAccount(mAccounts.get(0));
            }
        }
        // The cash POST is the only VoidModel request here, so this answer means the withdrawal
        // succeeded.
        if (object instanceof VoidModel) {
            ToastUtils.showShort(R.string.wallet_cash_success);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // Runs after any failed request, so a failed account list also ends here, with a button
        // that was already enabled.
        mSubmit.setEnabled(true);
    }
}
