/*
 * ButterKnife binder for StatisticalFragment: inject finds each required view in source, casts it
 * into the matching field, and gives the three report entries a listener that forwards clicks to
 * the fragment's onClick. reset nulls the same five fields.
 */
package fensaro.xqsmanager.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fensaro.xqsmanager.R;

public class StatisticalFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StatisticalFragment target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so inject
    // stops instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_return, "field 'btnReturn'");
    target.btnReturn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_count, "field 'tv_customer_count' and method 'onClick'");
    target.tv_customer_count = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ticket_sales_count, "field 'tv_ticket_sales_count' and method 'onClick'");
    target.tv_ticket_sales_count = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tourists_statistics, "field 'tv_tourists_statistics' and method 'onClick'");
    target.tv_tourists_statistics = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView, so the fragment keeps no views of a
   * destroyed layout.
   */
  public static void reset(StatisticalFragment target) {
    target.btnReturn = null;
    target.tvTitle = null;
    target.tv_customer_count = null;
    target.tv_ticket_sales_count = null;
    target.tv_tourists_statistics = null;
  }
}
