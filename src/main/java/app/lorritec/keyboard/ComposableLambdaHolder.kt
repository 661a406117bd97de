package app.lorritec.keyboard

/** The holder InputManagers makes lazily on its own, apart from the managers set; callers use none of its members. */
class ComposableLambdaHolder
