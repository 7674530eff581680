package com.ixleria.android.course.generalcourse.request;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * A user's nodes of a general product's course stored on the device (the product named by its
 * user product id, as learning records name it).
 */
public class GeneralNodeQuery {

    private final String userId;
    private final long productId;
    private final long courseId;

    public GeneralNodeQuery(String userId, long productId, long courseId) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
    }

    /** The stored node, or null. */
    public GeneralNode queryNode(long courseId, long nodeId) {
        List<GeneralNode> nodes = BaseApplication.getDaoSession().getGeneralNodeDao().queryBuilder()
                .where(GeneralNodeDao.Properties.UserId.eq(userId), GeneralNodeDao.Properties.UserProductId.eq(productId),
                        GeneralNodeDao.Properties.CourseId.eq(courseId), GeneralNodeDao.Properties.NodeId.eq(nodeId))
                .list();
        return nodes.isEmpty() ? null : nodes.get(0);
    }
}
