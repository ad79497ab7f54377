package work.constraints

import androidx.work.Logger
import androidx.work.o_2
import state.WorkState

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * A state counts as first tracked only by holding the key from o_2.a_2.a(); the stored value is
 * never read.
 */
fun isFirstTracked(workState: WorkState): Boolean {
    return hasFirstTrackedConstraint(workState)
}

fun isSecondTracked(workState: WorkState): Boolean {
    return hasSecondTrackedConstraint(workState)
}

fun hasFirstTrackedConstraint(workState: WorkState): Boolean {
    return workState.hasKey(o_2.a_2.a())
}

fun hasSecondTrackedConstraint(workState: WorkState): Boolean {
    return workState.hasKey(o_2.a_2.b())
}
