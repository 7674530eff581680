/*
 * Keeps the course list on the device through greenDAO in two tables. One holds the whole server
 * response as JSON, in a row looked up by user id. The other holds one row per product, rebuilt
 * from the loader's items. load parses the JSON row and hands it to the callback. The two save
 * methods are called from a background executor and lock on their DAO. The callback stored by the
 * last load also receives storage-full errors raised during saving. The find methods read back
 * either the stored JSON or the product rows.
 */
package com.ixleria.android.home.course.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.greendao.CourseListDao;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.home.course.CourseHomePresenter;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.oldclass.R;
import com.ixleria.android.utils.UserUtils;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.QueryBuilder;

public class CourseListLocalSource implements CourseListSource<CourseListResponse> {
    /**
     * courseListDao.load looks the row up by this key. It is the same user id that
     * CourseListLoader sets on each CourseList it saves.
     */
    private String cacheKey = "";
    /**
     * Set by load and reused by the save methods to report a full disk. It stays null until load
     * has been called with a callback.
     */
    private LoadCallback callback;

    private CourseListDao courseListDao;
    private ProductListDao productListDao;

    public CourseListLocalSource(String userId) {
        cacheKey = userId;
        courseListDao = IxleriaApp.getDaoSession().getCourseListDao();
        productListDao = IxleriaApp.getDaoSession().getProductListDao();
    }

    @Override
    public void load(LoadCallback<CourseListResponse> callback) {
        // With a null callback nothing is read, and refreshCount is not reset either.
        this.callback = callback;
        if (this.callback != null) {
            CourseList courseList = courseListDao.load(cacheKey);
            if (courseList == null) {
                // With no cached row, refreshCount is reset and the callback gets neither success
                // nor failure from this source.
                CourseHomePresenter.refreshCount = 0;
            } else {
                CourseListResponse response;
                response = new Gson().fromJson(courseList.getCourseListJson(), CourseListResponse.class);
                this.callback.onLoadSuccess(response);
            }
        }
    }

    //缓存到本地
    public void saveCourseList(final CourseList courseList) {
        // Locking on the DAO serializes writers from the async executor. Only SQLiteFullException
        // reaches the callback; any other exception is dropped here.
        synchronized (courseListDao) {
            try {
                courseListDao.insertOrReplace(courseList);
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    public void saveProducts(final List list) {
        synchronized (productListDao) {
            try {
                // A null or empty list returns before deleteAll, so the previous product rows
                // survive an empty result.
                if (list != null && list.size() > 0) {
                    saveProductList(list);
                }
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    private void saveProductList(List list) {
        // deleteAll removes every row in the table, whatever its user id, before the reinsert.
        // Elements of neither type, such as the K12 product, are not stored.
        productListDao.deleteAll();
        for (Object obj : list) {

            if (obj instanceof IxleriaModel) {
                IxleriaModel model = (IxleriaModel) obj;
                saveIxleriaProduct(model);
            } else if (obj instanceof SharkModel) {
                SharkModel model = (SharkModel) obj;
                saveSharkProduct(model);
            }
        }
    }

    private void saveIxleriaProduct(IxleriaModel model) {
        ProductList productList = new ProductList();
        // Ixleria rows are keyed by account id and use type 2. Shark rows use type 1.
        productList.setUserProductId(String.valueOf(model.getAccountId()));
        productList.setUserId(UserUtils.getUserId());
        productList.setType(2);
        productList.setIxleriaModel(model);
        productListDao.insertOrReplace(productList);
    }

    private void saveSharkProduct(SharkModel model) {
        int courseType = model.getCourseType();
        String realUserProduct;
        if (courseType == 1) {
            realUserProduct = model.getProductLine()+"_"+model.getSeasonId();
            // Only the copy loses its catalog list, so each child's parent reference does not
            // carry the children again. The original model keeps its list and is stored in the
            // parent row below.
            SharkModel pModel = model.copyObject();
            List<SharkModel> sharksList = pModel.getCatalogCourseList();
            pModel.setCatalogCourseList(null);
            if (sharksList != null && sharksList.size() > 0) {
                for (SharkModel item : sharksList) {
                    item.setpModel(pModel);
                    item.setCourseType(courseType);
                    ProductList product = new ProductList();
                    product.setUserProductId("" + item.getUserProductId());
                    product.setUserId(UserUtils.getUserId());
                    product.setSharkModel(item);
                    product.setType(1);
                    productListDao.insertOrReplace(product);
                }
            }
        } else {
            realUserProduct = String.valueOf(model.getUserProductId());
        }
        ProductList prodList = new ProductList();
        prodList.setUserProductId(realUserProduct);
        prodList.setSharkModel(model);
        prodList.setType(1);
        prodList.setUserId(UserUtils.getUserId());
        productListDao.insertOrReplace(prodList);
    }

    /**
     * Parses the stored JSON again on every call and returns the first shark whose userProductId
     * matches. It returns null when there is no row, no sharks or no match.
     */
    public SharkModel findShark(long userProductId) {
        CourseList courseList = courseListDao.load(cacheKey);
        if (courseList == null) {
            return null;
        } else {
            CourseListResponse listResponse = new Gson().fromJson(courseList.getCourseListJson(), CourseListResponse.class);
            if (listResponse == null || listResponse.getObj() == null || listResponse.getObj().getSharks() == null)
                return null;
            for (SharkModel item : listResponse.getObj().getSharks()) {
                if (item.getUserProductId() == userProductId) {
                    return item;
                }
            }
        }
        return null;
    }

    public ProductList findProductList(long userProductId) {
        ProductList productList = null;
        try {
            QueryBuilder<ProductList> query = productListDao.queryBuilder();
            // Filters by the current UserUtils user id and compares the id as a string, the same
            // way the save methods write it. On any exception the stack trace is printed and null
            // is returned.
            query.where(ProductListDao.Properties.UserId.eq(UserUtils.getUserId()),
                    ProductListDao.Properties.UserProductId.eq("" + userProductId));
            productList = query.limit(1).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Works like findShark, but a shark matches only when both its season id and its product line
     * are equal.
     */
    public SharkModel findSharkBySeason(long seasonId, long productLine) {
        CourseList courseList = courseListDao.load(cacheKey);
        if (courseList == null) {
            return null;
        } else {
            CourseListResponse listResponse = new Gson().fromJson(courseList.getCourseListJson(), CourseListResponse.class);
            if (listResponse == null || listResponse.getObj() == null || listResponse.getObj().getSharks() == null)
                return null;
            for (SharkModel item : listResponse.getObj().getSharks()) {
                if (item.getSeasonId() == seasonId && item.getProductLine() == productLine) {
                    return item;
                }
            }
        }
        return null;
    }
}
