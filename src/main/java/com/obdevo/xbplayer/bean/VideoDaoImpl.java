/*
 * Gives VideoFileBean an ORMLite DAO keyed by Integer, passing the connection source and table
 * config straight to BaseDaoImpl.
 */
package com.obdevo.xbplayer.bean;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.obdevo.xbplayer.bean.category.VideoFileBean;

import java.sql.SQLException;

public class VideoDaoImpl extends BaseDaoImpl<VideoFileBean, Integer> {
    public VideoDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<VideoFileBean> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
