package club.dranenia.tooti.ui.screens

// State of the microphone permission.
internal enum class MicPermission { GRANTED, ASK, BLOCKED }
