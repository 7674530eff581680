/*
 * Backs the product list on the learning record screen, with one row per LearningRecordProduct
 * showing its name and whether any progress remains unsynced. Rows reuse their inflated views
 * through a ProductViewHolder kept in the view tag.
 */
package com.ixleria.android.home.my.learningrecord;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.model.LearningRecordProduct;
import com.ixleria.android.oldclass.R;

import java.util.List;

public class RecordProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; setProducts swaps the reference and refreshes the list.
     */
    private List<LearningRecordProduct> products;

    public RecordProductAdapter(Context context, List<LearningRecordProduct> products) {
        this.context = context;
        this.products = products;
    }

    public void setProducts(List<LearningRecordProduct> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * getItem returns null and every id is 0, so clicks must index the activity's own list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        // A row is inflated only when there is no recycled view; otherwise the holder is read from
        // the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = (LayoutInflater.from(context).inflate(R.layout.local_learning_record_layout, null));
            holder.descText = (TextView) convertView.findViewById(R.id.desc);
            holder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);

            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        LearningRecordProduct product = products.get(position);

        // Every "录播-" occurrence is stripped from the name. productName must be non-null, which
        // the presenter's empty-name filter ensures.
        holder.nameText.setText(product.productName.replace("录播-", ""));

        // Both branches set the text, icon and colour, so a recycled row never keeps the previous
        // row's state.
        if (product.noUploadCount > 0) {
            holder.descText.setText(Html.fromHtml("<font color='#FF7C00'>" + product.noUploadCount + "&nbsp;</font>条进度尚未同步"));
            holder.iconView.setImageResource(R.drawable.icon_record_undone);
            holder.descText.setTextColor(ContextCompat.getColor(context, R.color.my_record_desc));
        } else {
            holder.descText.setText("已同步");
            holder.iconView.setImageResource(R.drawable.icon_record_done);
            holder.descText.setTextColor(ContextCompat.getColor(context, R.color.gray18));
        }

        return convertView;
    }

    class ProductViewHolder {
        public TextView nameText;
        public TextView descText;
        public ImageView iconView;
    }
}
