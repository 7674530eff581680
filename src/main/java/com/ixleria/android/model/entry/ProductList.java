package com.ixleria.android.model.entry;

import com.ixleria.android.db.DaoManager;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.utils.UserUtils;

/**
 * One product of the course list. type 2 holds an IxleriaModel, type 1 a SharkModel; both are stored as JSON.
 */
public class ProductList {

    private Long id;
    private String userId;
    private String userProductId;
    private int type;
    private IxleriaModel ixleriaModel;
    private SharkModel sharkModel;

    public ProductList() {
    }

    public ProductList(Long id, String userId, String userProductId, int type, IxleriaModel ixleriaModel, SharkModel sharkModel) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.type = type;
        this.ixleriaModel = ixleriaModel;
        this.sharkModel = sharkModel;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(String userProductId) {
        this.userProductId = userProductId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IxleriaModel getIxleriaModel() {
        return this.ixleriaModel;
    }

    public void setIxleriaModel(IxleriaModel ixleriaModel) {
        this.ixleriaModel = ixleriaModel;
    }

    public SharkModel getSharkModel() {
        return this.sharkModel;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    /**
     * Looks up the stored product of the current user with this user product id and returns its
     * model: the IxleriaModel for type 2, the SharkModel otherwise. Returns null when no row
     * matches or the database is not open.
     */
    public Object queryProductModel(long userProductId) {
        try {
            ProductList productList = DaoManager.getInstance().getDaoSession().getProductListDao().queryBuilder()
                    .where(ProductListDao.Properties.UserId.eq(String.valueOf(UserUtils.getUserId())),
                            ProductListDao.Properties.UserProductId.eq(String.valueOf(userProductId)))
                    .limit(1).unique();
            if (productList == null) {
                return null;
            }
            return productList.getType() == 2 ? productList.getIxleriaModel() : productList.getSharkModel();
        } catch (Exception e) {
            return null;
        }
    }

}
