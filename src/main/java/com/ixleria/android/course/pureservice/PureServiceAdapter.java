package com.ixleria.android.course.pureservice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.listener.OnItemClickListener;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.oldclass.R;

import java.util.List;

/**
 * Shows one row per course service, with an icon chosen by service type. Taps go to the listener
 * given before holders are created.
 */
public class PureServiceAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<CourseServiceModel> items;
	private OnItemClickListener clickListener;

	public PureServiceAdapter(Context context, List<CourseServiceModel> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Keeps the given list by reference and redraws every row. The activity reads clicks from this
	 * same list.
	 */
	public void setData(List<CourseServiceModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createServiceViewHolder(parent, viewType);
	}

	public ServiceViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.general_pure_service_item_layout, null);
		// The listener is copied here, so a later setOnItemClickListener reaches only holders
		// created after it.
		return new ServiceViewHolder(view, clickListener);
	}

	@Override
	public int getItemCount() {
		// A null list from setData shows as an empty list instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		bindServiceViewHolder((ServiceViewHolder) holder, position);
	}

	public void bindServiceViewHolder(ServiceViewHolder holder, int position) {
		CourseServiceModel model = items.get(position);
		holder.name.setText(model.getName());
		// Reset on every bind because holders are recycled. Only type 12 with unread items turns
		// it back on.
		holder.unreadBadge.setVisibility(View.GONE);

		if (model.getType() == 1) {
			holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
		} else if (model.getType() == 6) {
			holder.icon.setImageResource(R.drawable.icon_kouyupigai);
		} else if (model.getType() == 3) {
			holder.icon.setImageResource(R.drawable.icon_qqquan);
		} else if (model.getType() == 4) {
			holder.icon.setImageResource(R.drawable.icon_xiuxue);
		} else if (model.getType() == 2) {
			holder.icon.setImageResource(R.drawable.icon_ziliaokuaidi);
		} else if (model.getType() == 5) {
			holder.icon.setImageResource(R.drawable.icon_zuowenpigai);
		} else if (model.getType() == 8) {
			holder.icon.setImageResource(R.drawable.icon_xuanxiuke);
		} else if (model.getType() == 13) {
			holder.icon.setImageResource(R.drawable.icon_class_ziliaoxiazai);
		} else if (model.getType() == 18) {
			holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
		}else if(model.getType()==12){
			holder.icon.setImageResource(R.drawable.icon_dayi);
			// The badge shows the unread count, so 3 unread gives "3". Missing attachments or a
			// count of 0 keep it hidden.
			if(model.getAttachments()!=null&&model.getAttachments().getUnreadSum()>0){
				holder.unreadBadge.setVisibility(View.VISIBLE);
				holder.unreadBadge.setText("" +model.getAttachments().getUnreadSum());
			}
		}else if(model.getType()==20){
			holder.icon.setImageResource(R.drawable.icon_banjiqun);
		}
	}

	public static class ServiceViewHolder extends RecyclerView.ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView unreadBadge;

		public ServiceViewHolder(View itemView, final OnItemClickListener listener) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.img_icon);
			name = (TextView) itemView.findViewById(R.id.txt_service_name);
			unreadBadge=(TextView) itemView.findViewById(R.id.tv_pure_service_unread_num);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (listener != null) {
						// May pass -1 when the row is no longer bound, so the listener must check
						// for it.
						listener.onItemClick(v, getAdapterPosition());
					}
				}
			});
		}
	}
}
