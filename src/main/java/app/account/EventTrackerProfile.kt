package app.account

import analytics2.EventTracker
import app.model2.UserProfile

/** The repository hands each fetched profile to the tracker, which sends it as one identify. */
fun EventTracker.setUserProfile(profile: UserProfile?) = reportUserStatus(profile)
