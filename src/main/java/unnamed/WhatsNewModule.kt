package unnamed

import android.content.Context
import com.garsatro.pocketfleet.v1.prefs.PreferenceStore
import com.garsatro.pocketfleet.v1.util.BuildInfo
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewDisplayChecker
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewRepository
import com.garsatro.pocketfleet.v1.whatsnew.WhatsNewViewModel
import l.b.b.e.d_2
import l.b.b.e.e_2

/**
 * The repository gets its own PreferenceStore named "WhatsNewRepository", separate from stores
 * built under other names.
 */
val whatsNewModule: l.b.b.i.a = l.b.c.a.b(false, false) { receiver: l.b.b.i.a ->
    val repositoryDefinition = { scope: l.b.b.m.a, _: l.b.b.j.a ->
        WhatsNewRepository(
            scope.f(Context::class, null, null),
            PreferenceStore("WhatsNewRepository", scope.f(Context::class, null, null))
        )
    }
    val repositoryBean = l.b.b.e.b<WhatsNewRepository>(null, null, WhatsNewRepository::class)
    repositoryBean.n(repositoryDefinition)
    // Single kind keeps one WhatsNewRepository per container, so the checker and view model below
    // share its state.
    repositoryBean.o(d_2.Single)
    receiver.a(repositoryBean, e_2(false, false))

    // BuildInfo is passed as an object, not resolved from the container, so it cannot be swapped
    // through bindings.
    val displayCheckerDefinition = { scope: l.b.b.m.a, _: l.b.b.j.a ->
        WhatsNewDisplayChecker(scope.f(WhatsNewRepository::class, null, null), BuildInfo)
    }
    val displayCheckerBean = l.b.b.e.b<WhatsNewDisplayChecker>(null, null, WhatsNewDisplayChecker::class)
    displayCheckerBean.n(displayCheckerDefinition)
    // Factory kind gives each lookup a new checker, but every checker wraps the same single
    // repository.
    displayCheckerBean.o(d_2.Factory)
    receiver.a(displayCheckerBean, e_2(false, false))

    val viewModelDefinition = { scope: l.b.b.m.a, _: l.b.b.j.a ->
        WhatsNewViewModel(scope.f(WhatsNewRepository::class, null, null))
    }
    val viewModelBean = l.b.b.e.b<WhatsNewViewModel>(null, null, WhatsNewViewModel::class)
    viewModelBean.n(viewModelDefinition)
    viewModelBean.o(d_2.Factory)
    receiver.a(viewModelBean, e_2(false, false))
    // registers the factory as a view model definition
    l.b.a.d.c.a.a(viewModelBean)
}
