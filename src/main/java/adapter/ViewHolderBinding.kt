package adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A list row holding its binding. */
class ViewHolderBinding(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
