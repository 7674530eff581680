/*
 * Shows a list of string menu items in a PopupWindow dropped below an anchor view, and dims the
 * host Activity's window while the popup is open. The constructor inflates the layout, then
 * initView wires the click handling and the adapter, and initPopwindow builds the popup. Only
 * after those steps can show and dismiss be called. Picking an item reports its view and position
 * to the optional listener and then closes the popup; the cancel button and taps on the root
 * layout only close it. Every close passes through the dismiss listener, which restores full
 * window alpha.
 */
package com.ixleria.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.oldclass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 弹出的 view选择条数 dialog
 */
public class SelectMenuDialog {
    /** 上下文 */
    private Context mContext;

    /** 父 view */
    private View mParentView;

    /** 整个根布局窗口 */
    private View mRootView;

    /** 整个根布局属性 */
    private RelativeLayout mRootLayout;

    /** 取消按钮 */
    private Button mBtnCancle;

    /** 菜单列表 */
    private ListView mListView;

    /** 菜单数据 */
    private List<String> menus = new ArrayList<String>();

    /** 适配器 */
    private MyAdapter adapter;

    /** 弹出窗口属性变量 */
    private PopupWindow mPopWindow;

    /** 菜单按钮点击监听器 */
    private OnMenuItemClickListener itemClickListener;

    /**
     *
     * @param context 上下文
     * @param parentLayout  父布局
     * @param list 数据
     */
    public SelectMenuDialog(Context context, View parentLayout, List<String> list)
    {
        // Both show and the dismiss listener cast context to Activity, so it must be an Activity
        // or those calls throw ClassCastException.
        super();
        this.mContext = context;
        this.mParentView = parentLayout;
        this.menus = list;

        //1.获取布局
        mRootView = LayoutInflater.from(context).inflate(R.layout.select_menu_dialog_layout, null);

        //2.父布局和数据适配器
        initView();

        //3.窗口属性
        initPopwindow();
    }

    private void initView()
    {
        mRootLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_parent);
        // Clicks on the root layout that no child consumes close the popup, so tapping its empty
        // area acts like cancel.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        mBtnCancle = (Button) mRootView.findViewById(R.id.btn_cancel);
        mListView = (ListView) mRootView.findViewById(R.id.menu_listView);
        
        //设置按钮监听和adapter
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // The position passed on indexes into the constructor's list, because the adapter's
        // getItem and getItemId return nothing useful; the popup closes after the callback
        // returns.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                //点击按钮的响应事件
                if (itemClickListener != null)
                    itemClickListener.onMenuItemClick(view, position);

                dismiss();
            }
        });

        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    private void initPopwindow() {
        // 创建实例
        mPopWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景，PopWindow点击外边框才会消失
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, including outside touches, the cancel button, root
                // taps and item picks, and undoes the 0.8 alpha that show applies.
                backgroundAlpha((Activity) mContext, 1f);
            }
        });
    }

    /**
     * 显示弹出Dialog
     */
    public void show() {
        // Dims the Activity window before the popup appears; the dismiss listener sets the alpha
        // back to 1.
        backgroundAlpha((Activity) mContext, 0.8f);
        // 设置其显示位置
        mPopWindow.showAsDropDown(mParentView);
        VdsAgent.showAsDropDown(mPopWindow, mParentView);
        // 设置获得焦点，否则无法点击
        mPopWindow.setFocusable(true);
        // Focus and outside touch are set only after the popup is already showing, so the update
        // call below is needed to apply them; outside touches then dismiss it, together with the
        // empty BitmapDrawable background.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.update();
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    /** 设置添加屏幕的背景透明度 */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole Activity window, not only the area behind the popup, and
        // adds FLAG_DIM_BEHIND on every call; on dismissal only the alpha is restored.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /** 菜单按钮的监听回调接口 */
    public interface OnMenuItemClickListener {
        public void onMenuItemClick(View view, int pos);
    }

    /** 设置菜单按钮的监听回调方法 */
    public void setItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //数据适配器
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are drawn.
            return (menus == null) ? 0 : menus.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through the adapter; callers rely on the position from the
            // click callback instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows: a new row is inflated and its TextView cached in a ViewHolder
            // tag only when convertView is null, so each row view looks up its TextView once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.select_menu_item_layout, null);
                holder.txtMenu = (TextView) convertView.findViewById(R.id.txt_menu);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.txtMenu.setText(menus.get(position));

            return convertView;
        }
    }

    //ListItem数据
    class ViewHolder {
        TextView txtMenu;
    }
}
