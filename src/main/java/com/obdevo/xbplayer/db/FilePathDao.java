/*
 * Wraps an ORMLite DAO so that file beans are stored with paths relative to a base folder and
 * handed back with absolute paths. Writes clone the bean, strip the base from its file and
 * thumbnail paths, and save the clone. Reads resolve the stored paths against the base on every
 * returned bean. Equality lookups and counts on the "file_path" and "thumbnail" columns convert
 * their argument the same way before querying, using the static path helpers.
 */
package com.obdevo.xbplayer.db;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.obdevo.xbplayer.bean.IConversionCloneable;
import com.obdevo.xbplayer.bean.IFileBean;
import com.obdevo.xbplayer.bean.IThumbFileBean;
import com.obdevo.xbplayer.business.fileinfo.dao.FileBeanDao;
import com.obdevo.xbplayer.util.FileNameUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class FilePathDao<T, ID> implements FileBeanDao<T, ID> {

    private String basePath;
    private Dao<T, ID> dao;

    public FilePathDao(String basePath, Dao<T, ID> dao) {
        // Kept with a trailing separator, so "/mnt/usb" becomes "/mnt/usb/".
        this.basePath = ensureTrailingSeparator(basePath);
        this.dao = dao;
    }

    /**
     * A null or empty path is returned unchanged, and so is one already ending in the separator.
     */
    public static String ensureTrailingSeparator(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!path.endsWith(File.separator)) {
                return path + File.separator;
            }
        }
        return path;
    }

    /**
     * Joins without a doubled separator: ("/a", "/b") gives "/a/b". An empty parent or child gives
     * "".
     */
    public static String resolvePath(String parent, String child) {
        if (!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(child)) {
            return ensureTrailingSeparator(parent) + (child.startsWith(File.separator) ? child.substring(1) : child);
        }
        return "";
    }

    /**
     * Example: ("/mnt/usb/movies/a.mkv", "/mnt/usb") gives "movies/a.mkv". A path outside the
     * base, a path equal to the base, or any empty input gives "".
     */
    public static String stripBasePath(String filePath, String basePath) {
        String result = "";
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(basePath)) {
            String baseWithSeparator = ensureTrailingSeparator(basePath);
            if (filePath.startsWith(baseWithSeparator)) {
                result = filePath.substring(baseWithSeparator.length());
            }
        }
        return result;
    }

    /**
     * Upper-cased last component of the parent folder, so "/mnt/usb/movies/a.mkv" gives "MOVIES".
     * It splits only on "/" and gives null when the parent contains no "/".
     */
    public static String parentFolderName(File file) {
        String pathName = file.getParent();
        int lastSep = pathName.lastIndexOf("/");
        String ret = null;
        if (lastSep >= 0) {
            ret = pathName.substring(lastSep + 1).toUpperCase();
        }
        return ret;
    }

    public String getBasePath() {
        return basePath;
    }

    @Override
    public Dao<T, ID> getDao() {
        return dao;
    }

    @Override
    public List<T> queryForAll() throws SQLException {
        List<T> result = dao.queryForAll();
        convertListToAbsolute(result);
        return result;
    }

    @Override
    public List<T> queryForEq(String columnName, Object value) throws SQLException {
        Object newValue;
        // The value must be a String for these columns; an absolute path outside the base turns
        // into "" before it is normalized.
        if ("file_path".equals(columnName)
                || "thumbnail".equals(columnName)
                || "thumbnail".equals(columnName)) {
            newValue = FileNameUtils.normalizePath(stripBasePath((String) value, getBasePath()));
        } else {
            newValue = value;
        }
        List<T> result = dao.queryForEq(columnName, newValue);
        convertListToAbsolute(result);
        return result;
    }

    @Override
    public List<T> query(Where<T, ID> wb) throws SQLException {
        // Runs the Where's own query, which need not come from this DAO; only the path conversion
        // is added.
        List<T> result = wb.query();
        convertListToAbsolute(result);
        return result;
    }

    @Override
    public int create(T data) throws SQLException {
        // Null writes nothing and returns -1.
        if (data == null) {
            return -1;
        } else {
            // The caller's object stays unchanged, so any id the library generates on create is
            // set on the clone only.
            T newData = cloneItem(data);
            prepareForSave(newData);
            return dao.create(newData);
        }
    }

    @Override
    public long countOf(String fieldName, Object value) throws SQLException {
        Object newValue;
        if ("file_path".equals(fieldName)
                || "thumbnail".equals(fieldName)
                || "thumbnail".equals(fieldName)) {
            newValue = FileNameUtils.normalizePath(stripBasePath((String) value, getBasePath()));
        } else {
            newValue = value;
        }
        QueryBuilder<T, ID> query = dao.queryBuilder();
        // Counts the rows where the column equals the converted value.
        query.where().eq(fieldName, newValue);
        return query.countOf();
    }

    @Override
    public int update(T data) throws SQLException {
        if (data == null) {
            return -1;
        } else {
            T newData = cloneItem(data);
            prepareForSave(newData);
            return dao.update(newData);
        }
    }

    @Override
    public int deleteById(ID id) throws SQLException {
        return dao.deleteById(id);
    }

    private boolean isFileBean(T data) {
        return data != null && data instanceof IFileBean;
    }

    private void prepareForSave(T data) {
        toRelativePath(data);
    }

    /**
     * The file path is always resolved, so an empty stored path stays "" because resolvePath
     * returns "" for an empty child. The thumbnail is resolved only when it is relative, so URLs
     * and absolute paths pass through.
     */
    private void toAbsolutePath(T data) {
        if (isFileBean(data)) {
            IFileBean bean = (IFileBean) data;
            bean.setFilePath(resolvePath(getBasePath(), bean.getFilePath()));
            if (bean instanceof IThumbFileBean && isRelative(((IThumbFileBean) bean).getThumbPath())) {
                IThumbFileBean thumbBean = (IThumbFileBean) bean;
                thumbBean.setThumbPath(resolvePath(getBasePath(), thumbBean.getThumbPath()));
            }
        }
    }

    /**
     * A stored thumbnail is relative when it is neither absolute nor a URL such as a poster's.
     */
    private static boolean isRelative(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith(File.separator) && !path.contains("://");
    }

    /**
     * The type is checked on the first element only; null and empty lists are left as they are.
     */
    private void convertListToAbsolute(List<T> list) {
        if (list != null) {
            if (!list.isEmpty()) {
                if (isFileBean(list.get(0))) {
                    for (T data : list) {
                        toAbsolutePath(data);
                    }
                }
            }
        }
    }

    private void toRelativePath(T data) {
        if (isFileBean(data)) {
            IFileBean bean = (IFileBean) data;
            // A file path outside the base is stored as "".
            bean.setFilePath(stripBasePath(bean.getFilePath(), getBasePath()));
            if (bean instanceof IThumbFileBean) {
                IThumbFileBean thumbBean = (IThumbFileBean) bean;
                String thumb = stripBasePath(thumbBean.getThumbPath(), getBasePath());
                // A thumbnail outside the volume, such as a poster URL, is stored as it is.
                if (!TextUtils.isEmpty(thumb)) {
                    thumbBean.setThumbPath(thumb);
                }
            }
        }
    }

    /**
     * Every bean written must implement IConversionCloneable, or the cast throws
     * ClassCastException.
     */
    private T cloneItem(T data) {
        if (data == null) {
            return null;
        } else {
            IConversionCloneable fileBean = (IConversionCloneable) data;
            return (T) fileBean.clone();
        }
    }
}
