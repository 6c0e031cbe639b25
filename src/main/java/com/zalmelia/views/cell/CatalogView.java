/*
 * The constructor inflates item_catalog into this row once and caches its TextView. render only
 * swaps that text, so it can be called again and again on a recycled row.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Index row of a contacts list, showing the catalog letter that the rows below it start with.
 */
public class CatalogView extends LinearLayout {

    private TextView tvCatalog;

    public CatalogView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_catalog, this);
        tvCatalog = (TextView) findViewById(R.id.catalog_tv);
    }

    public void render(String catalog) {
        tvCatalog.setText(catalog);
    }
}
