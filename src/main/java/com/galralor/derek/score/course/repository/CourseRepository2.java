/*
 * Empty final repository type that inherits everything from BaseRepository.
 */
package com.galralor.derek.score.course.repository;

import com.galralor.derek.score.network.repository.BaseRepository;

public final class CourseRepository2 extends BaseRepository {

}
