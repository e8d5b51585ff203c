/*
 * Declares a Koin module for the what's-new feature: one shared WhatsNewRepository, plus
 * WhatsNewDisplayChecker and WhatsNewViewModel instances that are built per request and both
 * receive that shared repository. Context is resolved from the container, so a Context definition
 * must be loaded alongside this module.
 */
package com.garsatro.pocketfleet.v1.whatsnew

import android.content.Context
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.util.BuildInfo
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

val whatsNewModule: Module = module(false, false) {
    // The PreferenceStore is built here rather than resolved, under the name "WhatsNewRepository",
    // and Context is fetched twice: once for the repository and once for the store.
    val repositoryDefinition = { scope: Scope, _: DefinitionParameters ->
        WhatsNewRepository(
            scope.get(Context::class, null, null),
            PreferenceStore("WhatsNewRepository", scope.get(Context::class, null, null))
        )
    }
    val repositoryBean = BeanDefinition<WhatsNewRepository>(null, null, WhatsNewRepository::class)
    repositoryBean.definition = repositoryDefinition
    // Single keeps one repository per container, so the checker and view model declared below
    // share its state.
    repositoryBean.kind = Kind.Single
    declareDefinition(repositoryBean, Options(false, false))

    val displayCheckerDefinition = { scope: Scope, _: DefinitionParameters ->
        WhatsNewDisplayChecker(scope.get(WhatsNewRepository::class, null, null), BuildInfo)
    }
    val displayCheckerBean = BeanDefinition<WhatsNewDisplayChecker>(null, null, WhatsNewDisplayChecker::class)
    displayCheckerBean.definition = displayCheckerDefinition
    displayCheckerBean.kind = Kind.Factory
    declareDefinition(displayCheckerBean, Options(false, false))

    val viewModelDefinition = { scope: Scope, _: DefinitionParameters ->
        WhatsNewViewModel(scope.get(WhatsNewRepository::class, null, null))
    }
    val viewModelBean = BeanDefinition<WhatsNewViewModel>(null, null, WhatsNewViewModel::class)
    viewModelBean.definition = viewModelDefinition
    viewModelBean.kind = Kind.Factory
    declareDefinition(viewModelBean, Options(false, false))
    // registers the factory as a view model definition
    viewModelBean.setIsViewModel()
}
