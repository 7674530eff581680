package com.ixleria.android.chuguo.request;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.model.entry.ChuGuoNode;

import java.util.List;

/**
 * A user's nodes of a study-abroad exam course stored on the device (stored by user product, so
 * a node is found by its user and node id).
 */
public class ChuGuoNodeQuery {

    public ChuGuoNodeQuery(String userId, long productId) {
    }

    /** The stored node, or null. */
    public ChuGuoNode queryNode(String userId, long productId, long nodeId) {
        List<ChuGuoNode> nodes = BaseApplication.getDaoSession().getChuGuoNodeDao().queryBuilder()
                .where(ChuGuoNodeDao.Properties.UserId.eq(userId), ChuGuoNodeDao.Properties.NodeId.eq(nodeId))
                .list();
        return nodes.isEmpty() ? null : nodes.get(0);
    }
}
