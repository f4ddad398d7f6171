package com.obdevo.xbplayer.business.fileinfo.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Dao of file beans kept in one table of a volume's category database; see FilePathDao.
 */
public interface FileBeanDao<T, ID> {

    /**
     * The wrapped ORMLite dao, e.g. for building a query that {@link #query(Where)} then runs.
     */
    Dao<T, ID> getDao();

    List<T> queryForAll() throws SQLException;

    List<T> queryForEq(String columnName, Object value) throws SQLException;

    /**
     * wb comes from getDao()'s query builder, and its rows are returned the way the other queries
     * here return theirs.
     */
    List<T> query(Where<T, ID> wb) throws SQLException;

    int create(T data) throws SQLException;

    /**
     * Number of rows whose fieldName column equals value.
     */
    long countOf(String fieldName, Object value) throws SQLException;

    int update(T data) throws SQLException;

    int deleteById(ID id) throws SQLException;
}
