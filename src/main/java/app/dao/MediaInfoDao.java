/*
 * Declares how MediaInfoTable rows are stored and read: single and batch inserts and deletes,
 * Integer-keyed paged queries for lists that load page by page, and plain lists and counts for one
 * course.
 */
package app.dao;

import androidx.paging.PagingSource;

import com.galralor.derek.score.base.db.table.MediaInfoTable;
import com.galralor.derek.score.base.entity.MediaTypeTypeIdCount;

import java.util.List;

/**
 * Writes and queries of the local scores and course lessons (MediaInfoTable). Every list comes
 * newest first; name and acronym are matched with SQL LIKE as given.
 */
public interface MediaInfoDao {

    void insert(MediaInfoTable table);

    void insertList(List<MediaInfoTable> list);

    void delete(MediaInfoTable table);

    void deleteList(List<MediaInfoTable> list);

    void deleteAll();

    /**
     * Each paged query narrows by mediaType first, then by course, typeId, name or acronym, or a
     * pair of these.
     */
    PagingSource<Integer, MediaInfoTable> getPagingByCourseNumber(int mediaType, String courseNumber);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaType(int mediaType);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeId(int mediaType, String typeId);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndName(int mediaType, String name);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndAcronym(int mediaType, String acronym);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeIdAndName(int mediaType, String typeId, String name);

    PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeIdAndAcronym(int mediaType, String typeId, String acronym);

    /**
     * Unlike the paged queries, these load every matching row at once.
     */
    List<MediaInfoTable> getByCourseNumber(String courseNumber);

    List<MediaInfoTable> getByMediaTypeAndCourse(int mediaType, String courseNumber);

    /**
     * Gives the number of rows under courseNumber without loading them.
     */
    int countByCourseNumber(String courseNumber);

    /**
     * One count entry per typeId within the given mediaType.
     */
    List<MediaTypeTypeIdCount> getTypeIdCounts(int mediaType);
}
