package com.ixleria.android.im.expand.notice.model;

import java.io.Serializable;

/**
 * A team notice.
 */
public class ImTeamNoticeModel implements Serializable {
}
