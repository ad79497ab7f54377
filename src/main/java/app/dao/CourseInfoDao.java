/*
 * Declares the course-info store: a batch insert and four paged reads, for all rows, by type, and
 * by type with a name or acronym pattern.
 */
package app.dao;

import androidx.paging.PagingSource;

import com.galralor.derek.score.base.db.table.CourseInfoTable;

import java.util.List;

public interface CourseInfoDao {

    void insertAll(List<CourseInfoTable> courseInfoTable);

    PagingSource<Integer, CourseInfoTable> getAll();

    PagingSource<Integer, CourseInfoTable> searchByTypeAndName(String typeId, String name);

    PagingSource<Integer, CourseInfoTable> getByType(String typeId);

    PagingSource<Integer, CourseInfoTable> searchByTypeAndAcronym(String typeId, String acronym);

}
