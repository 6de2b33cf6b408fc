/*
 * Shows the user's wallet figures and handles the withdrawal flow. The view is inflated and
 * injected in onCreateView, and each onResume requests the wallet again. Three requests (wallet,
 * cash withdrawal and system config) share one response listener. Their results all arrive in
 * loadingData, which branches on the model type: a Wallet fills the four amounts and is kept, a
 * VoidModel shifts the shown balance by the requested amount, and a config response opens the
 * cash-rule web page. The withdrawal branch reads the kept Wallet, so it relies on a wallet
 * response having arrived first.
 */
package com.pelnelix.care.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.main.api.ServiceTypeApi;
import com.pelnelix.care.order.model.ServiceType;
import com.pelnelix.care.ui.WebViewActivity;
import com.pelnelix.care.user.model.Wallet;
import com.pelnelix.care.wallet.api.WalletCashApi;
import com.pelnelix.care.wallet.api.WalletShowApi;
import com.pelnelix.care.wallet.ui.WalletCashActivity;
import com.pelnelix.care.wallet.ui.WalletListActivity;

import java.text.DecimalFormat;

public class WalletInfoFragment extends BaseFragment {
    @InjectView(R.id.wallet_balance_tv)
    TextView mBalanceTV;
    @InjectView(R.id.wallet_rule_tv)
    TextView mRuleTV;
    @InjectView(R.id.wallet_income_tv)
    TextView mIncomeTV;
    @InjectView(R.id.wallet_withdrawals_tv)
    TextView mWithdrawalsTV;
    @InjectView(R.id.wallet_detailed_tv)
    TextView mDetailedTV;
    @InjectView(R.id.wallet_cumulative_tv)
    TextView mCumulativeTV;
    @InjectView(R.id.wallet_arrival_tv)
    TextView mArrivalTV;

    /**
     * Cash-rule page address taken from the last config response.
     */
    private String mCashUrl;
    /**
     * Amount of the latest withdrawal request, kept because the success response carries no data
     * to adjust the display with.
     */
    private double mAmount;

    /**
     * Last wallet response; it stays null until the first one arrives, and while null the
     * withdrawal button only shows a warning.
     */
    private Wallet mWallet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_info, container, false);
        // Injection must come before initView, which sets listeners on the injected fields.
        ButterKnife.inject(this, view);

        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means returning from the cash or detail screens shows fresh
        // figures.
        showWallet();
    }

    private void initView() {
        mRuleTV.setOnClickListener(this);
        mDetailedTV.setOnClickListener(this);
        mWithdrawalsTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_rule_tv:
                doSeviceTypeApi();
                break;

            case R.id.wallet_detailed_tv: {
                Intent intent = new Intent(getActivity(), WalletListActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.wallet_withdrawals_tv: {
                // Opens the cash screen only when a wallet is loaded and its balance is at least
                // the minimum parsed from a string resource. For example, with a minimum of 100, a
                // balance of 80 shows the warning toast and 100 opens the screen. A resource that
                // is not numeric makes Double.valueOf throw.
                if (mWallet != null && mWallet.getBalance() >= Double.valueOf(getString(R.string.wallet_label_balance_max))) {
                    Intent intent = new Intent(getActivity(), WalletCashActivity.class);
                    intent.putExtra(Globals.EXTRA_OBJECT_WALLET, mWallet);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(R.string.wallet_label_balance_warning);
                }
                break;
            }

            default:
                break;
        }

        // The base handler runs for every click, including the three handled above.
        super.onClick(v);
    }

    /**
     * 我的钱包
     */
    @SuppressWarnings("unchecked")
    private void showWallet() {

        GsonRequest<Wallet> gsonObject = new GsonRequest<Wallet>(
                WalletShowApi.URL,
                WalletShowApi.getParams(),
                Wallet.class,
                responseListener(),
                errorListener());

        executeRequest(gsonObject);
    }

    /**
     * 提现申请
     */
    @SuppressWarnings("unchecked")
    public void doWalletCash(double amount) {
        // Stored before sending so loadingData can apply it when the empty success model arrives.
        mAmount = amount;

        GsonRequest<VoidModel> gsonObject = new GsonRequest<VoidModel>(
                Request.Method.POST,
                WalletCashApi.URL,
                WalletCashApi.getParams(amount, 0),
                VoidModel.class,
                responseListener(),
                errorListener());

        executeRequest(gsonObject);
    }

    /**
     * 系统配置（提现规则）
     */
    @SuppressWarnings("unchecked")
    private void doSeviceTypeApi() {
        GsonRequest<ServiceType.ResponseData> gsonObject = new GsonRequest<ServiceType.ResponseData>(
                "https://care.example/system/config.json",
                ServiceTypeApi.getParams(),
                ServiceType.ResponseData.class,
                responseListener(),
                errorListener());

        executeRequest(gsonObject);
    }

    @Override
    protected void loadingData(BaseModel object) {
        // One pattern, read from resources, formats every amount shown below.
        DecimalFormat df = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));

        // 我的钱包
        if (object instanceof Wallet) {
            mWallet = (Wallet) object;
            mBalanceTV.setText(df.format(mWallet.getBalance()));
            mArrivalTV.setText(df.format(mWallet.getCash()));
            mIncomeTV.setText(df.format(mWallet.getTotalIncome()));
            mCumulativeTV.setText(df.format(mWallet.getTotalCash()));
        }

        // 提现
        if (object instanceof VoidModel) {
            // Adjusts the figures locally from the kept wallet. With a balance of 500, cash of 50
            // and an amount of 200, this shows 300 and 250. mWallet is not changed, so the next
            // showWallet result replaces these figures.
            mBalanceTV.setText(df.format(mWallet.getBalance() - mAmount));
            mArrivalTV.setText(df.format(mWallet.getCash() + mAmount));
        }

        // 提现规则页面
        if (object instanceof ServiceType.ResponseData) {
            ServiceType.ResponseData responseData = (ServiceType.ResponseData) object;
            // Kept in a field, then passed to the web view together with the cash type.
            mCashUrl = responseData.cash_rule_url;

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.INTENT_TYPE, WebViewActivity.INTENT_TYPE_CASH);
            intent.putExtra(WebViewActivity.INTENT_RULE, mCashUrl);
            startActivity(intent);
        }

        // The base class still receives every model after the type-specific handling.
        super.loadingData(object);
    }

    @Override
    protected void onError(NetworkResponse response) {

        super.onError(response);
    }
}
