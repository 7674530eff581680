package com.ixleria.android.download.downloadmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.BaseFragment;
import com.ixleria.android.download.downloaded.zhitongche.course.DownloadedZhiTongCheCourseActivity;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;
import com.ixleria.android.utils.cache.CacheCleaner;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded tab of the download manager: one row per finished download; a tap opens its
 * course's downloaded tree, and in edit mode the chosen downloads are deleted.
 */
public class DownLoadManagerFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyView;
    private Button btnDel;
    private final List<IxleriaDownLoadInfo> courses = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean editMode;

    public static DownLoadManagerFragment newInstance() {
        return new DownLoadManagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        emptyView = (TextView) view.findViewById(R.id.empty);
        btnDel = (Button) view.findViewById(R.id.btnDel);
        btnDel.setOnClickListener(this);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (editMode) {
                    return;
                }
                IxleriaDownLoadInfo info = courses.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("user_product_id", info.getUserProductId());
                bundle.putLong("product_id", info.getProductId());
                bundle.putLong("course_id", info.getCourseId());
                getCommonPperation().openActivity(DownloadedZhiTongCheCourseActivity.class, bundle);
            }
        });
        refresh();
        return view;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        courses.clear();
        rows.clear();
        for (IxleriaDownLoadInfo info : CacheCleaner.getDownloadInfos(UserUtils.getUserId(), 0)) {
            courses.add(info);
            rows.add(info.getName());
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public boolean isEmpty() {
        return courses.isEmpty();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (listView != null) {
            listView.clearChoices();
            listView.setChoiceMode(editMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            btnDel.setVisibility(editMode ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    public void onTabHidden() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDel) {
            List<IxleriaDownLoadInfo> chosen = new ArrayList<>();
            for (int i = 0; i < courses.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(courses.get(i));
                }
            }
            if (!chosen.isEmpty()) {
                getCommonPperation().showToast(getString(CacheCleaner.deleteDownloadInfos(chosen) ? R.string.del_success : R.string.del_fail));
            }
            refresh();
        }
    }
}
