/*
 * Connects OperatingSalesFragment's six view fields to the views in its layout, and clears them
 * again. ButterKnife.inject on the fragment reaches inject here, and ButterKnife.reset reaches
 * reset.
 */
package fensaro.xqsmanager.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fensaro.xqsmanager.R;
import fensaro.xqsmanager.view.CustomLayout;

public class OperatingSalesFragment$$ViewInjector {
  /**
   * Each lookup fails if its id is absent from source, naming the field in the message. The found
   * view is cast to the field's type and assigned directly, which is why those fields cannot be
   * private.
   */
  public static void inject(ButterKnife.Finder finder, OperatingSalesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_flow02_sales, "field 'tv_flow02_sales'");
    target.tv_flow02_sales = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_flow02_teamsales, "field 'tv_flow02_teamsales'");
    target.tv_flow02_teamsales = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_flow02_teamsum, "field 'tv_flow02_teamsum'");
    target.tv_flow02_teamsum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_sales_channel, "field 'll_sales_channel'");
    target.ll_sales_channel = (CustomLayout) view;
    view = finder.findRequiredView(source, R.id.tv_flow02_month_sale, "field 'tv_flow02_month_sale'");
    target.tv_flow02_month_sale = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_flow02_year_sale, "field 'tv_flow02_year_sale'");
    target.tv_flow02_year_sale = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no references to its views.
   */
  public static void reset(OperatingSalesFragment target) {
    target.tv_flow02_sales = null;
    target.tv_flow02_teamsales = null;
    target.tv_flow02_teamsum = null;
    target.ll_sales_channel = null;
    target.tv_flow02_month_sale = null;
    target.tv_flow02_year_sale = null;
  }
}
