package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.utils.UserUtils;

/**
 * Looks up an elective's product among the user's products stored on the device.
 */
public class XuanXiuProductQuery {

    /** The user's product with this product id; an empty one when it is not stored. */
    public SharkModel queryProduct(long productId, long courseId) {
        for (ProductList row : BaseApplication.getDaoSession().getProductListDao().queryBuilder()
                .where(ProductListDao.Properties.UserId.eq(UserUtils.getUserId())).list()) {
            if (row.getSharkModel() != null && row.getSharkModel().getProductId() == productId) {
                return row.getSharkModel();
            }
        }
        return new SharkModel();
    }
}
