package unnamed

import com.garsatro.pocketfleet.v1.analytics.AnalyticsTracker
import com.garsatro.pocketfleet.v1.feedback.FeedbackEmailIntent
import com.garsatro.pocketfleet.v1.mandatoryupdate.OpenPlayStoreUseCase
import com.garsatro.pocketfleet.v1.rating.RatingViewModel
import l.b.b.e.d_2
import l.b.b.e.e_2

/**
 * Each RatingViewModel dependency is looked up by class alone, with no qualifier or parameters, so
 * one unqualified binding of each type must be registered.
 */
val ratingModule: l.b.b.i.a = l.b.c.a.b(false, false) { receiver: l.b.b.i.a ->
    val definition = { scope: l.b.b.m.a, _: l.b.b.j.a ->
        RatingViewModel(
            scope.f(FeedbackEmailIntent::class, null, null),
            scope.f(OpenPlayStoreUseCase::class, null, null),
            scope.f(AnalyticsTracker::class, null, null)
        )
    }
    val beanDefinition = l.b.b.e.b<RatingViewModel>(null, null, RatingViewModel::class)
    beanDefinition.n(definition)
    // Factory kind builds a new RatingViewModel on every lookup.
    beanDefinition.o(d_2.Factory)
    receiver.a(beanDefinition, e_2(false, false))
    // registers the factory as a view model definition
    l.b.a.d.c.a.a(beanDefinition)
}
