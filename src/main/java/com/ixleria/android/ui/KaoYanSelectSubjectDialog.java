package com.ixleria.android.ui;

import android.app.Activity;
import android.view.View;

import com.ixleria.android.model.entry.SubjectProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject picker of a KaoYan course: its subjects' names as a {@link SelectMenuDialog} menu
 * under the given view; the listener gets the index into the subject list.
 */
public class KaoYanSelectSubjectDialog extends SelectMenuDialog {

    public KaoYanSelectSubjectDialog(Activity activity, View parentLayout, List<SubjectProduct> subjectProducts) {
        super(activity, parentLayout, names(subjectProducts));
    }

    private static List<String> names(List<SubjectProduct> subjectProducts) {
        List<String> names = new ArrayList<>();
        for (SubjectProduct subjectProduct : subjectProducts) {
            names.add(subjectProduct.getSubjectName());
        }
        return names;
    }
}
