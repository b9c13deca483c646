package wheel

// Stands in for Android-PickerView's com.contrarywind.adapter.ArrayWheelAdapter (com.contrarywind:wheelview, not served here).

class ArrayWheelAdapter<T>(val items: List<T>) {
    fun getItemsCount() = items.size
    fun getItem(index: Int): T = items[index]
    fun indexOf(item: T) = items.indexOf(item)
}
