/*
 * Sets up the app's dependency container, which registers by type how each service, repository,
 * API client, DAO and helper is obtained. The kodein property holds the built container, and
 * init(context) supplies the registration block. The caller must build the container from init and
 * assign it before any code reads kodein, because reading a lateinit property before assignment
 * throws UninitializedPropertyAccessException. Inside the block, singleton bindings create one
 * instance on the first lookup and return that instance afterwards, while provider bindings run
 * their factory on every lookup. The flavor module is imported last so that its bindings can
 * replace the ones declared before it.
 */
package com.galmevio.shifu.di

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.galmevio.shifu.data.dbSQL.impl.DBHelper
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIPosterObservers
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.preference.PreferencesManager
import com.galmevio.shifu.data.utils.TelegramLogger
import com.galmevio.shifu.di.modules.FlavorModule
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.constants.Constants

/**
 * Holds no state other than kodein, so every caller shares whichever container kodein currently
 * points to. Singletons belong to one container. If kodein were reassigned after startup, objects
 * resolved earlier, including singletons, would stay separate from the ones resolved from the new
 * container.
 */
object KodeinX {

    /** The container that App builds from init before anything resolves from it. */
    lateinit var kodein: Kodein

    /**
     * Returns the registration block without running it, so calling init by itself binds nothing
     * until a Kodein builder applies the result. The lambda captures context, which backs the
     * Context singleton and goes directly to DBHelper instead of being resolved. Factories that
     * call instance(), such as PreferencesManager(instance()), resolve the parameter type from the
     * same container only when the factory runs, so a missing dependency shows up at lookup time
     * rather than at build time. Bare names under provider, such as KommoTokenDao, give back the
     * same value on every lookup. ServerManager is bound only under the tag "server", so an
     * untagged lookup of ServerManager finds no binding.
     */
    internal fun init(context: Context): Kodein.Builder.() -> Unit = {

        bind<Context>() with singleton { context }

        bind<Constants>() with singleton { Constants() }
        bind<IPreferencesManager>() with singleton { PreferencesManager(instance()) }
        bind<BasketUseCase>() with singleton { BasketUseCase(instance()) }
        bind<EventManager>() with singleton { EventManager() }
        bind<ILiqPayApi>() with provider { ILiqPayApi.createApi() }
        bind<APIInterfacePoster>() with singleton { APIPosterObservers() }
        bind<TelegramLogger>() with singleton { TelegramLogger() }

        bind<KommoRepository>() with singleton { KommoRepository() }
        bind<KommoApiRepository>() with provider { KommoApiRepository() }
        bind<KommoApi>() with provider { KommoApi() }
        bind<KommoTokenDao>() with provider { KommoTokenDao }
        bind<KommoService>() with provider { KommoService() }

        bind<PrefManager>() with singleton { PrefManager() }
        bind<TryGetDao>() with provider { TryGetDao }
        bind<TryHistoryDao>() with provider { TryHistoryDao }

        bind<OidRepository>() with provider { OidRepository() }
        bind<RepositoryForRegistration>() with provider { RepositoryForRegistration() }
        bind<RepositoryForLocation>() with provider { RepositoryForLocation() }
        bind<RepositoryForCheckingOneTimeCode>() with provider { RepositoryForCheckingOneTimeCode() }
        bind<RecognizeUser>() with provider { RecognizeUser() }
        bind<RecognizeUserInterface>() with provider { RecognizeUserInterface() }
        bind<SpecificTryService>() with provider { SpecificTryService() }
        bind<MyForegroundService>() with provider { MyForegroundService() }

        bind<TryService>() with provider { TryService() }
        bind<CatNurseService>() with provider { CatNurseService(instance()) }
        bind<CatNurseNotificationManagerCustomer>() with provider { CatNurseNotificationManagerCustomer(instance()) }
        bind<CatNurseNotificationManagerProvider>() with provider { CatNurseNotificationManagerProvider(instance()) }
        bind<CatNurseNotificationTimer>() with provider { CatNurseNotificationTimer() }
        bind<OrderRequestService>() with provider { OrderRequestService() }
        bind<ListOfTry>() with provider { ListOfTry() }

        bind<OrderRequestApi>() with provider { OrderRequestApi() }
        bind<OrderRequestRepository>() with provider { OrderRequestRepository() }
        bind<OrderRequestDao>() with provider { OrderRequestDao }
        bind<OrderRequestMapper>() with provider { OrderRequestMapper() }
        bind<OrderHistoryApi>() with provider { OrderHistoryApi() }
        bind<OrderHistoryRepository>() with provider { OrderHistoryRepository() }
        bind<OrderHistoryDao>() with provider { OrderHistoryDao }
        bind<OrderHistoryService>() with provider { OrderHistoryService() }
        bind<ProfileApi>() with provider { ProfileApi() }
        bind<ProfileRepository>() with provider { ProfileRepository() }
        bind<ProfileDao>() with provider { ProfileDao }
        bind<ProfileService>() with provider { ProfileService() }
        bind<AddressApi>() with provider { AddressApi() }
        bind<AddressRepository>() with provider { AddressRepository() }
        bind<AddressDao>() with provider { AddressDao }
        bind<AddressService>() with provider { AddressService() }
        bind<LocationService>() with provider { LocationService() }

        bind<AngularService>() with singleton { AngularService() }
        bind<DBHelper>() with singleton { DBHelper(context) }

        bind<AngularAgent>() with provider { AngularAgent() }
        bind<AngularApi>() with provider { AngularApi() }
        bind<AngularRepository>() with provider { AngularRepository }
        bind<AngularApiRepository>() with provider { AngularApiRepository() }

        bind<FirebaseApi>() with provider { FirebaseApi() }
        bind<FirebaseDatabaseRepository>() with provider { FirebaseDatabaseRepository() }
        bind<ProviderReportsToFirebaseCloud>() with provider { ProviderReportsToFirebaseCloud() }
        bind<FirebaseMessagingRepository>() with provider { FirebaseMessagingRepository() }
        bind<FirebaseAuthRepository>() with provider { FirebaseAuthRepository() }
        bind<FirebaseStorageRepository>() with provider { FirebaseStorageRepository() }
        bind<FcmTokenDao>() with provider { FcmTokenDao }
        bind<FcmTokenRepository>() with provider { FcmTokenRepository() }
        bind<NotificationRepository>() with provider { NotificationRepository() }
        bind<NotificationDao>() with provider { NotificationDao }
        bind<NotificationService>() with provider { NotificationService() }

        bind<SelectorService>() with singleton { SelectorService() }

        bind<SelectorRepository>() with provider { SelectorRepository() }
        bind<SelectorServerApi>() with provider { SelectorServerApi() }
        bind<MenuApi>() with provider { MenuApi() }
        bind<MenuRepository>() with provider { MenuRepository() }
        bind<MenuDao>() with provider { MenuDao }
        bind<MenuService>() with provider { MenuService() }
        bind<CategoryApi>() with provider { CategoryApi() }
        bind<CategoryRepository>() with provider { CategoryRepository() }
        bind<CategoryDao>() with provider { CategoryDao }
        bind<ProductApi>() with provider { ProductApi() }
        bind<ProductRepository>() with provider { ProductRepository() }
        bind<ProductDao>() with provider { ProductDao }
        bind<CartRepository>() with provider { CartRepository() }
        bind<CartDao>() with provider { CartDao }
        bind<CartService>() with provider { CartService() }
        bind<PromoApi>() with provider { PromoApi() }
        bind<PromoRepository>() with provider { PromoRepository() }
        bind<PromoDao>() with provider { PromoDao }
        bind<PaymentApi>() with provider { PaymentApi() }
        bind<PaymentRepository>() with provider { PaymentRepository() }
        bind<PaymentService>() with provider { PaymentService() }
        bind<DeliveryApi>() with provider { DeliveryApi() }
        bind<DeliveryRepository>() with provider { DeliveryRepository() }
        bind<DeliveryService>() with provider { DeliveryService() }
        bind<SettingsRepository>() with provider { SettingsRepository() }

        bind<ServiceManager>() with singleton { ServiceManager() }
        bind<SettingsDao>() with provider { SettingsDao }

        // Tagged binding, resolved with tag "server"
        bind<ServerManager>("server") with singleton { ServerManager() }

        // Flavor-specific bindings may override the ones above
        import(FlavorModule.module, allowOverride = true)
    }
}
