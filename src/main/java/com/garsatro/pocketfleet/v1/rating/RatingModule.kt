/*
 * Declares a Koin module that tells the container how to build RatingViewModel. Each request
 * resolves the view model's three dependencies from the requesting scope and constructs a new
 * instance.
 */
package com.garsatro.pocketfleet.v1.rating

import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.mandatoryupdate.OpenPlayStoreUseCase
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

val ratingModule: Module = module(false, false) {
    // Each dependency is looked up by class alone, with no qualifier and no parameters, so the
    // container must already hold a definition for each of the three types.
    val definition = { scope: Scope, _: DefinitionParameters ->
        RatingViewModel(
            scope.get(FeedbackEmailIntent::class, null, null),
            scope.get(OpenPlayStoreUseCase::class, null, null),
            scope.get(AnalyticsTracker::class, null, null)
        )
    }
    val beanDefinition = BeanDefinition<RatingViewModel>(null, null, RatingViewModel::class)
    beanDefinition.definition = definition
    beanDefinition.kind = Kind.Factory
    declareDefinition(beanDefinition, Options(false, false))
    // registers the factory as a view model definition
    beanDefinition.setIsViewModel()
}
