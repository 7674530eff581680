/*
 * Turns a list of server addresses into display rows for a line-switching menu. Each row is
 * labelled by its position with a localized line name, and the row at the selected index is
 * marked.
 */
package com.dramevel.koo_main.utils.convert;

import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.AddrModule;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.ArrayList;
import java.util.List;

public class LineConvertUtil {
    /** 获取线路名称 */
    public static String getLineName(int position){
        // Positions 0 to 8 map in order to the nine line strings; any other position, such as 9 or
        // -1, falls back to the first line's name.
        String name = AppManager.getString(R.string.line1);
        switch (position) {
            case 0:
                name = AppManager.getString(R.string.line1);
                break;
            case 1:
                name = AppManager.getString(R.string.line2);
                break;
            case 2:
                name = AppManager.getString(R.string.line3);
                break;
            case 3:
                name = AppManager.getString(R.string.line4);
                break;
            case 4:
                name = AppManager.getString(R.string.line5);
                break;
            case 5:
                name = AppManager.getString(R.string.line6);
                break;
            case 6:
                name = AppManager.getString(R.string.line7);
                break;
            case 7:
                name = AppManager.getString(R.string.line8);
                break;
            case 8:
                name = AppManager.getString(R.string.line9);
                break;
        }
        return name;
    }

    public static List<SwitchLineModule> convertToSwitchLine(
            List<AddrModule> list, int selectIndex) {
        List<SwitchLineModule> newList = new ArrayList<>();
        int index = 0;
        // Only the number of addresses matters, since their content is never read; for three
        // addresses and selectIndex 1 the rows get indices 0, 1, 2 with only row 1 selected, and
        // an index outside the list selects none.
        for (AddrModule addrModule : list) {
            SwitchLineModule item = new SwitchLineModule();
            item.setIndex(index);
            item.setLineName(getLineName(index));
            if (selectIndex == index) {
                item.setSelect(true);
            }else{
                item.setSelect(false);
            }
            newList.add(item);
            index++;
        }
        return newList;
    }

}
