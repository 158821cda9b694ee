-- Boot script of the Code Tank course. The engine runs it with the course folder as its argument;
-- selectLesson(n) hands lesson n to the game: title, explanation and lesson file.
local folder = ...

local lessons = {
	{"Drive a tank", "Create a tank, put it on the map and drive it with its tracks.", "lesson/1.json"},
	{"Tank battle", "Enter the full tank battle, or open the map editor to build its maps.", "lesson/2.json"},
}

function selectLesson(n)
	local lesson = lessons[n]
	if lesson == nil then
		return 0
	end
	return configLesson(n, n, lesson[1], "", lesson[2], "", folder .. "/" .. lesson[3], "")
end
