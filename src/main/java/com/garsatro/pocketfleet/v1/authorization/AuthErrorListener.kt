package com.garsatro.pocketfleet.v1.authorization

interface AuthErrorListener { fun onAuthError() }
