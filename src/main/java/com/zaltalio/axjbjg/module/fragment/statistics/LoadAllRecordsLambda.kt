/*
 * Returns the full record list from the view model's repository, typed as Any.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

class LoadAllRecordsLambda(private val viewModel: StatisticsViewModel) {

    suspend operator fun invoke(): Any {
        val all = viewModel.repository.getAll()
        return all
    }
}
