/*
 * Binds the seven text views of WalletInfoFragment from an inflated layout and clears them again.
 * inject looks up each view by resource id through the ButterKnife finder, casts it to TextView
 * and stores it in the matching field. The quoted field name is only used in the finder's error
 * when a view is missing. reset nulls the same seven fields.
 */
package com.pelnelix.care.wallet.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class WalletInfoFragment$$ViewInjector {
  /**
   * Every lookup is required, so the layout must contain all seven ids for injection to succeed.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.wallet.fragment.WalletInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_balance_tv, "field 'mBalanceTV'");
    target.mBalanceTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_rule_tv, "field 'mRuleTV'");
    target.mRuleTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_income_tv, "field 'mIncomeTV'");
    target.mIncomeTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_withdrawals_tv, "field 'mWithdrawalsTV'");
    target.mWithdrawalsTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_detailed_tv, "field 'mDetailedTV'");
    target.mDetailedTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_cumulative_tv, "field 'mCumulativeTV'");
    target.mCumulativeTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.wallet_arrival_tv, "field 'mArrivalTV'");
    target.mArrivalTV = (TextView) view;
  }

  /**
   * Undoes inject field for field, so the fragment keeps no views after its layout is discarded.
   */
  public static void reset(com.pelnelix.care.wallet.fragment.WalletInfoFragment target) {
    target.mBalanceTV = null;
    target.mRuleTV = null;
    target.mIncomeTV = null;
    target.mWithdrawalsTV = null;
    target.mDetailedTV = null;
    target.mCumulativeTV = null;
    target.mArrivalTV = null;
  }
}
