package com.zaltalio.axjbjg.module.fragment.statistics

/** Kind 0 takes a picked year (`yyyy`), shows it and loads its worked days. */
class YearFragmentCallback(private val fragment: YearFragment, private val kind: Int) : (String) -> Unit {

    /**
     * Any other kind does nothing. The label is set first, so later resumes reload the same year.
     */
    override fun invoke(year: String) {
        when (kind) {
            0 -> {
                fragment.binding.tvYearDate.text = year
                fragment.viewModel.loadYearStats(year)
            }
        }
    }
}
