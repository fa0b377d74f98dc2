/*
 * Shows the add-ons offer as a grid of product names and prices. Creating the view loads all
 * products and the storage leftovers together and sets each product's leftovers from the entry
 * with its ingredient id. A tap on a cell opens the modifier dialog for that product, and the
 * close button pops back to the previous screen.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.api.posterAPI.responses.ResponseStorageLeftovers
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.poster.pojo.ProductData.Response_
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.dialog.ProductModifierDialog
import com.galmevio.shifu.view.utils.TextHelper
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/** The add-ons offer: the menu's products with their storage leftovers; a tap opens one's modifiers. */
class SousSalesFragment : Fragment() {

    @BindView(R.id.additionalProducts)
    lateinit var mGridView: GridView

    @BindView(R.id.tv_sousGalereyaSushi)
    lateinit var tvSous: TextView

    private val api: APIInterfacePoster = KodeinX.kodein.instance()
    private lateinit var unbinder: Unbinder
    private lateinit var disposable: RxCompositeDisposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sous_sales, container, false)
        unbinder = ButterKnife.bind(this, view)
        disposable = RxCompositeDisposable()
        // Zip waits for both: all emitted products, collected into a list, and only the first
        // leftovers emission, which errors if there is none.
        disposable.add(Single.zip(api.getProduct().toList(), api.getStorageLeftovers().firstOrError(),
            BiFunction<List<Response_>, ResponseStorageLeftovers, List<Product>> { responses, leftovers ->
                responses.map { response ->
                    Product(response).apply {
                        // A product with no matching ingredient keeps the leftovers Product gave
                        // it.
                        leftovers.response.firstOrNull { it.ingredientId == response.ingredientId }?.let {
                            // Poster counts weight in kilograms
                            storageLeftovers = it.left.toDouble() * (if (measureUnit == MeasureUnit.GRAM) 1000 else 1)
                        }
                    }
                }
            })
            .subscribe(::showProducts, AppLogger::e))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
        unbinder.unbind()
    }

    private fun showProducts(products: List<Product>) {
        val context = requireContext()
        val textHelper = TextHelper.getInstance()
        // Each cell shows the name, a line break, then the price.
        mGridView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, products.map {
            textHelper.createNameForProduct(context, it) + "\n" + textHelper.createPriceForProduct(context, it)
        })
        // The grid keeps the list's order, so the position picks the tapped product.
        mGridView.setOnItemClickListener { _, _, position, _ -> ProductModifierDialog(context, products[position]).show() }
    }

    @OnClick(R.id.closeAdditionalSales)
    internal fun onClick() {
        // The activity added this screen to the back stack, so popping returns to the one before
        // it.
        parentFragmentManager.popBackStack()
    }
}
