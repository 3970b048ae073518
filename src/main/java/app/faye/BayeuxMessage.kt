package app.faye

/** A message of the Bayeux protocol that a Faye client sends; DefaultFayeClient writes each kind to JSON. */
abstract class BayeuxMessage
